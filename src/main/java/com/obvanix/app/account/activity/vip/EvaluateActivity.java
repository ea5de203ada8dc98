/*
 * Lists a teacher's comments and, when a source is given, lets a logged-in user add one.
 * BaseRecyclerActivity loads pages using the URL, parameters and response type from
 * getRecyclerBuilder, and then passes each parsed page to Success. If the intent carries
 * "source_id", initData adds a right-hand button that opens a rating dialog. Submitting that
 * dialog posts to url_comment_add and then calls getList(0), so the list reloads from the first
 * page. A successful return for request code 273 also reloads from page 0.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.adapter.EvaluateRecyclerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.TeacherCommentBean;
import com.obvanix.app.account.dialog.ContentDialog;
import com.obvanix.app.account.dialog.LoadingDialog;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.ApiCallback;
import com.obvanix.app.account.net.ApiClient;
import com.obvanix.app.account.util.ToastBetter;

import java.util.HashMap;
import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.net.bean.NetGsonBean;
import java.lang.reflect.Type;

public class EvaluateActivity extends BaseRecyclerActivity<GsonObject<TeacherCommentBean>> {

    private View commentView;
    private ContentDialog commentDialog;
    private Button submitButton;
    private RatingBar ratingBar;
    private EditText contentEdit;
    private LoadingDialog loadingDialog;

    /**
     * Read from the "teacherId" extra in initData and sent as teacher_id by setMap. It stays null
     * when the extra is absent, and HashMap stores that null value as it is.
     */
    String teacherId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 273 triggers a reload; any other result leaves the
        // current list in place.
        if (requestCode == 273 && resultCode == RESULT_OK) {
            getList(0);
        }
    }

    @Override
    protected void initData() {
        setTitle("评价");
        if (getIntent() != null)
            teacherId = getIntent().getStringExtra("teacherId");
        // The add-comment button exists only when "source_id" is present, because that same extra
        // is later sent as the comment's source_id.
        if (getIntent().hasExtra("source_id")) {
            showHideRight("评价", 0, new ItemListener() {
                @Override
                public void onSelectItems(int id) {
                    // A logged-out user is sent to the login page and the dialog is not opened.
                    if (!BaseApplication.getLoginStatus()) {
                        startActivity(new Intent(EvaluateActivity.this, LoginPageActivity.class));
                    } else {
                        // The dialog and its inflated view are created once and then reused, so
                        // text and rating left from a previous opening stay in the fields.
                        if (commentDialog == null) {
                            // Passing a throwaway LinearLayout with attachToRoot false gives the
                            // inflated root its layout params without attaching it to any parent.
                            commentView = getLayoutInflater().inflate(R.layout.dialog_comment, new LinearLayout(EvaluateActivity.this), false);
                            commentDialog = new ContentDialog(EvaluateActivity.this);
                            commentDialog.setContentView(commentView);
                        }
                        ratingBar = (RatingBar) commentView.findViewById(R.id.dialog_comment_ratingbar);
                        contentEdit = (EditText) commentView.findViewById(R.id.dialog_comment_content);
                        submitButton = (Button) commentView.findViewById(R.id.dialog_comment_btn);
                        // On each tap, a new LoadingDialog is built and the submit listener is set
                        // again, replacing the one bound on the previous tap.
                        loadingDialog = new LoadingDialog(EvaluateActivity.this);
                        submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadingDialog.showLoading("正在提交");
                                HashMap<String, String> params = new HashMap<>();
                                // source "2" is the value that EvaluateRecyclerAdapter displays as
                                // "来自Android" when it shows comments.
                                params.put("source_type", "1");
                                params.put("source_id", getIntent().getStringExtra("source_id"));
                                params.put("nickname", BaseApplication.getLoginInfo().nickname);
                                params.put("content", contentEdit.getText().toString());
                                // The score is the rating bar's raw progress turned into a string.
                                params.put("score", ratingBar.getProgress() + "");
                                params.put("source", "2");
                                ApiClient.getInstance().request(R.string.url_comment_add, params, new ApiCallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        handleResponse((String) data);
                                    }

                                    // The response text is not inspected; any successful callback
                                    // reloads page 0 and shows the success toast.
                                    public void handleResponse(String response) {
                                        getList(0);
                                        ToastBetter.show("评价成功", Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onOver() {
                                        super.onOver();
                                        loadingDialog.dismiss();
                                        commentDialog.dismiss();
                                    }
                                });
                            }
                        });
                        commentDialog.show();
                    }
                }
            });
        }
    }

    @Override
    protected com.scwang.smartrefresh.RecyclerBuilder getRecyclerBuilder() {
        return new com.scwang.smartrefresh.RecyclerBuilder() {
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse
                // NetGsonBean<GsonObject<TeacherCommentBean>> rather than raw maps.
                return new TypeToken<NetGsonBean<GsonObject<TeacherCommentBean>>>() {
                }.getType();
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            // Returns a string resource id that names the list endpoint, not the URL text itself.
            @Override
            public int setUrl() {
                return R.string.url_get_comment_list;
            }

            // A new map is built on every call, so the current teacherId is read each time the
            // list loads.
            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> params = new HashMap<>();
                params.put("teacher_id", teacherId);
                return params;
            }

            @Override
            public com.scwang.smartrefresh.RecyclerAdapter setAdapter() {
                return new EvaluateRecyclerAdapter(EvaluateActivity.this);
            }

            // The drawable used as the background when the list has no items.
            @Override
            public int setNullBg() {
                return R.drawable.empty_comment_icon;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<TeacherCommentBean> response, int page) {
        // Every page is handed to onResponseSuccess together with the text to show when there are
        // no comments; the page argument is not used here.
        onResponseSuccess(response, "暂无评价记录");
    }
}
