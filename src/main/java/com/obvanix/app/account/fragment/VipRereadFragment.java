/*
 * Drives a form for applying to re-read course subjects. It fills the name and card fields, a
 * subject flow layout and a three-column image grid from a RereadBean, keeps the submit button
 * enabled only while every part is valid, and posts the form after a confirm dialog. Data arrives
 * through the fragment arguments or updateView, and initData rebuilds the screen from it each
 * time. The subject and image lists are shared by the views and the EventBus handlers, which
 * redraw the views and re-check the button on subject, photo and upload-state events. A picked
 * photo goes from the picture selector through onActivityResult and sendFile into the grid
 * adapter.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.imagedemo.PicGalleryActivity;
import com.obvanix.app.account.adapter.RereadGridAdapter;
import com.obvanix.app.account.adapter.VipSubjectAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.RereadBean;
import com.obvanix.app.account.bean.RereadDetailBean;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.bean.VipImageBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.event.ReadPhotoEvent;
import com.obvanix.app.account.event.SubjectAddEvent;
import com.obvanix.app.account.event.SubjectCheckEvent;
import com.obvanix.app.account.event.UpImageStateEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.GlideEngine;
import com.obvanix.app.account.util.ImageUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.FlowLinearLayout;
import com.obvanix.app.account.vip.activity.VipRereadActivity;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@SuppressLint("ValidFragment")
public class VipRereadFragment extends AppBaseFragment {
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.iv_delete_name)
    ImageView ivDeleteName;
    @BindView(R.id.et_card)
    EditText etCard;
    @BindView(R.id.iv_delete_card)
    ImageView ivDeleteCard;
    @BindView(R.id.tv_alert_msg)
    TextView tvAlertMsg;
    @BindView(R.id.btn_reread_submit)
    Button btnRereadSubmit;
    @BindView(R.id.course_flowlayout_content)
    FlowLinearLayout flowlayoutContent;
    @BindView(R.id.tv_subject_text)
    TextView tvSubjectText;
    @BindView(R.id.vip_recycler)
    RecyclerView recyclerView;

    BetterDialog betterDialog;

    @BindView(R.id.scroll_reread)
    ScrollView scrollReread;

    public int take_photo = 4369; //开启相机
    public int select_photo = 17476; // 开启相册

    /**
     * Subjects drawn in the flow layout; after initSubjectsList this is the bean's own
     * subject_list, so selection changes and the appended placeholder change that list in place.
     */
    List<SubjectBean> subjectBeanList;
    /**
     * Images from apply_info plus one trailing entry of type 1; type 1 entries are skipped
     * wherever URLs are collected.
     */
    List<VipImageBean> listImages = new ArrayList<>();
    private static final String IMAGE_FILE_NAME = "vip_read_image.jpg";

    private String course_id;
    RereadBean rereadBean;
    DialogUp classSelectDialog;

    VipSubjectAdapter classInfoAdapter;

    RereadGridAdapter rereadGridAdapter;

    /**
     * The values go into the arguments bundle so they survive re-creation; onCreate reads them
     * back under the same keys "course_id" and "reread_bean".
     */
    public static VipRereadFragment newInstance(RereadBean readBean,String courseId) {
        VipRereadFragment viewFragment = new VipRereadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("course_id",courseId);
        bundle.putSerializable("reread_bean", readBean);
        viewFragment.setArguments(bundle);
        return viewFragment;
    }

    /**
     * Replaces the data and rebuilds the screen at once only while the fragment is added;
     * otherwise nothing is redrawn here.
     */
    public void updateView(RereadBean readBean,String course_id) {
        this.rereadBean = readBean;
        this.course_id = course_id;
        if (isAdded()) {
            initData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rereadBean =  (RereadBean) getArguments().getSerializable("reread_bean");
            course_id = getArguments().getString("course_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reread_view, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData touches the views bound in onCreateView, so it runs here, after the view
        // exists.
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts while the fragment is attached and is undone in onDetach, so the
        // subscribers below get events only during that time.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The image list is cleared first so a second call from updateView does not duplicate entries.
     * The subjects are prepared before initSubjectView draws them, and changeSubmitState runs
     * last, once fields, subjects and images are all in place.
     */
    public void initData() {
        listImages.clear();
        initSubjectsList(rereadBean);
        tvAlertMsg.setText(Html.fromHtml(framtText()));
        initEditChange(etUserName,ivDeleteName);
        initEditChange(etCard,ivDeleteCard);

        RereadDetailBean apply_info = rereadBean.apply_info;

        etUserName.setText(TextUtils.isEmpty(apply_info.name) ? "" : apply_info.name);
        etCard.setText(TextUtils.isEmpty(apply_info.id_card_no) ? "" : apply_info.id_card_no);
        btnRereadSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openIsSubmit();
            }
        });
        // Tapping the hint opens PicGalleryActivity with a drawable id passed under "res_id".
        tvAlertMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("res_id", R.drawable.service_reread_shi);
                intent.setClass(getContext(), PicGalleryActivity.class);
                getContext().startActivity(intent);
            }
        });
        initImagesList();
        initSubjectView();
        initGridImages();
        changeSubmitState();
    }

    /**
     * The clear icon is shown only while the field has text, and every edit re-checks the submit
     * button. Clearing through the icon sets empty text, which fires the watcher again, so the
     * button is re-evaluated then too.
     */
    private void initEditChange(final EditText editText, final ImageView imgDelect){
        if (TextUtils.isEmpty(editText.getText().toString())) {
            imgDelect.setVisibility(View.GONE);
        } else {
            imgDelect.setVisibility(View.VISIBLE);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    imgDelect.setVisibility(View.GONE);
                } else {
                    imgDelect.setVisibility(View.VISIBLE);
                }
                changeSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        imgDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgDelect.setVisibility(View.GONE);
                editText.setText("");
            }
        });
    }

    /**
     * Example: subject_list holds ids 3, 7 and 9, and apply_subject_ids is "3,9". Then 3 and 9 are
     * marked selected, and since there are three subjects an "add subject" placeholder of type 1
     * is appended. A single subject is simply selected with no placeholder; an empty list gets
     * neither.
     */
    private void initSubjectsList(RereadBean rereadBean) {
        subjectBeanList = rereadBean.subject_list;
        if (subjectBeanList == null) {
            subjectBeanList = new ArrayList<>();
            return;
        }
        // Old type 1 entries are removed first, walking backwards so removals don't skip items,
        // because the list is the bean's own and an earlier call may already have appended a
        // placeholder.
        for (int i = subjectBeanList.size() - 1; i >= 0; i--) {
            if (subjectBeanList.get(i).type == 1) {
                subjectBeanList.remove(i);
            }
        }
        if (!TextUtils.isEmpty(rereadBean.apply_info.apply_subject_ids)) {
            String[] subIds = rereadBean.apply_info.apply_subject_ids.split(",");
            for (SubjectBean subjectBean : subjectBeanList) {
                for (String id : subIds) {
                    // Ids match only as exact strings, and a subject with an empty id never
                    // matches.
                    if (!TextUtils.isEmpty(subjectBean.id) && subjectBean.id.equals(id)) {
                        subjectBean.isSelect = true;
                        break;
                    }
                }
            }
        }
        if (subjectBeanList.size() > 1) {
            tvSubjectText.setText("请选择重读科目");
            SubjectBean subjectBean1 = new SubjectBean("添加科目", 1);
            subjectBean1.isSelect = true;
            subjectBeanList.add(subjectBean1);
        } else if (subjectBeanList.size() == 1) {
            tvSubjectText.setText("重读科目");
            subjectBeanList.get(0).isSelect = true;
        }
    }

    /**
     * Each comma-separated URL in apply_info.images becomes an entry flagged isFormAli, and the
     * type 1 entry is appended last. For example, "u1,u2" gives three entries.
     */
    private void initImagesList() {
        if (rereadBean == null || rereadBean.apply_info == null) {
            return;
        }
        if (!TextUtils.isEmpty(rereadBean.apply_info.images)) {
            String[] imageUrls = rereadBean.apply_info.images.split(",");
            for (String i : imageUrls) {
                VipImageBean imageBean = new VipImageBean();
                imageBean.aLiImgUrl = i;
                imageBean.isFormAli = true;
                listImages.add(imageBean);
            }
        }
        VipImageBean imageBean = new VipImageBean();
        imageBean.type = 1;
        listImages.add(imageBean);
    }

    /**
     * Joins the ids of the selected, non-placeholder subjects with commas and drops the trailing
     * comma. For example, selected 3 and 9 give "3,9", and nothing selected gives "".
     */
    private String subjectIds() {
        StringBuffer stringBuffer = new StringBuffer();
        for (SubjectBean subjectBean : subjectBeanList) {
            if (subjectBean.type == 1 || !subjectBean.isSelect) {
                continue;
            }
            stringBuffer.append(subjectBean.id);
            stringBuffer.append(",");
        }
        if (stringBuffer.length() == 0) {
            return "";
        }
        return stringBuffer.toString().substring(0, stringBuffer.length() - 1);
    }

    /**
     * Joins image URLs the same way, leaving out the placeholder and any entry whose aLiImgUrl is
     * still empty, so a local image counts only once that field has been set.
     */
    private String imageUrls() {
        StringBuffer stringBuffer = new StringBuffer();
        for (VipImageBean imageBean : listImages) {
            if (imageBean.type == 1 || TextUtils.isEmpty(imageBean.aLiImgUrl)) {
                continue;
            }
            stringBuffer.append(imageBean.aLiImgUrl);
            stringBuffer.append(",");
        }
        if (stringBuffer.length() == 0) {
            return "";
        }
        return stringBuffer.toString().substring(0, stringBuffer.length() - 1);
    }

    /**
     * Checks name, card, card length, subjects and images in that order, and disables the button
     * at the first failure. A trimmed card value of 18, 15 or 8 characters passes the length
     * check; 17 characters, for example, keeps the button disabled. It is called from the text
     * watchers and the event handlers, so the button follows every change.
     */
    private void changeSubmitState() {
        String cardId = etCard.getText().toString().trim();
        if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
            btnRereadSubmit.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(cardId)) {
            btnRereadSubmit.setEnabled(false);
            return;
        }
        if (cardId.length() != 18 && cardId.length() != 15 && cardId.length() != 8) {
            btnRereadSubmit.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(subjectIds())) {
            btnRereadSubmit.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(imageUrls())) {
            btnRereadSubmit.setEnabled(false);
            return;
        }
        btnRereadSubmit.setEnabled(true);
    }



    /**
     * Submission starts only from the right-hand button of the confirm dialog; the left-hand one
     * does nothing beyond its default handling.
     */
    private void openIsSubmit() {
        new DialogCenter(getContext(), 2, "您确定要提交申请吗？", new String[]{"取消", "确定"}, false, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
                submitInfo();
            }

            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }
        }, R.color.vip_color1);
    }

    /**
     * Repeats the emptiness checks, subjects first, showing a toast and stopping at the first
     * empty value.
     */
    private void submitInfo() {
        String cardId = etCard.getText().toString().trim();
        String user_name = etUserName.getText().toString().trim();
        String subject_ids = subjectIds();
        String image_urls = imageUrls();
        if (TextUtils.isEmpty(subject_ids)) {
            ToastBetter.show("您还没有选择科目!", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(user_name)) {
            ToastBetter.show("姓名不能为空!", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(cardId)) {
            ToastBetter.show("身份证号不能为空!", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(image_urls)) {
            ToastBetter.show("您还没有上传照片!", Toast.LENGTH_SHORT);
            return;
        }
        submitRereadNet(subject_ids, user_name, cardId, image_urls);
    }

    /**
     * The progress dialog is created once and reused by later submissions. The map keys match the
     * apply_info fields that initData reads back, plus course_id.
     */
    private void submitRereadNet(String subject_ids, String user_name, String cardId, String image_urls) {
        if (betterDialog == null) {
            betterDialog = new BetterDialog(getContext(), R.style.upgrade_dialog);
        }
        betterDialog.setTextTip("提交申请中...");
        HashMap<String,String> map = new HashMap<>();
        map.put("course_id",course_id);
        map.put("apply_subject_ids",subject_ids);
        map.put("name",user_name);
        map.put("id_card_no",cardId);
        map.put("images",image_urls);
        mFragmentCall =  BetterHttpService.Companion.getInstance().postGetData(R.string.url_submit_read_info, map, new NetListener<RereadBean>() {
            @NotNull
            @Override
            public Type needType() {
                // The TypeToken hands the full generic type NetGsonBean<RereadBean> to the parser,
                // which type erasure would otherwise lose.
                return new TypeToken<NetGsonBean<RereadBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(RereadBean readBean) {
                // The reply replaces rereadBean. The end screen is shown only when the host
                // activity is a VipRereadActivity; otherwise the reply is just kept.
                rereadBean = readBean;
                if(getActivity() instanceof  VipRereadActivity){
                    ((VipRereadActivity)getActivity()).showReadEnd(rereadBean);
                }
            }

            @Override
            public void onOver() {
                super.onOver();
            }

        },betterDialog);
    }

    /**
     * Returned as HTML so that Html.fromHtml can colour the "view sample picture" text.
     */
    protected String framtText() {
        return "提示：请务必保证您填写的信息真实有效，确保图片文字清晰、完整、无污损。"
                + "<font color='#cdb687'>"
                + "查看示例图片"
                + "<font>";
    }

    /**
     * A fresh adapter is made on every initData call, laid out in three columns and fed
     * listImages.
     */
    private void initGridImages() {
        rereadGridAdapter = new RereadGridAdapter(getActivity());
        recyclerView.setAdapter(rereadGridAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        rereadGridAdapter.notifyDataSetChanged(listImages);
    }

    /**
     * Skipped when not added, since PictureSelector.create(this) needs the attached fragment. It
     * picks exactly one image (minimum and maximum 1), compressed and uncropped, and the result
     * returns to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void openDialogPhoto() {
        if (!isAdded()) {
            return;
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(false)
                .isWeChatStyle(false)
                .isAndroidQTransform(false)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isNotPreviewDownload(false)
                .queryMaxFileSize(10)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .withAspectRatio(1, 1)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker request is handled, and only its first item is
        // used, since the selector allows just one.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> photoResults = PictureSelector.obtainMultipleResult(data);
                    onSelectImageSuc(photoResults.get(0));
                    break;
            }
        }
    }

    private void onSelectImageSuc(LocalMedia photoResult) {
        String path = "";
        if (photoResult.isCut() && !photoResult.isCompressed()) {
            // 裁剪过
            path = photoResult.getCutPath();
        } else if (photoResult.isCompressed() || (photoResult.isCut() && photoResult.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = photoResult.getCompressPath();
        } else {
            // 原图
            path = photoResult.getPath();
        }
        File file = new File(path);
        sendFile(file);
    }

    /**
     * The new name joins the user id, the current time in whole seconds and the original
     * extension: id "u5", 1000 seconds and "a.jpg" give "u51000.jpg". For a name without a dot,
     * lastIndexOf returns -1, so the whole name becomes the extension. The entry gets up_state 1
     * and is added straight to the adapter.
     */
    public void sendFile(File file) {
        String file_name = file.getName();
        String newpath = BaseApplication.getUserId_2() + System.currentTimeMillis() / 1000 + "." + file_name.substring(file_name.lastIndexOf(".") + 1);
        String path = ImageUtil.getSDPath();
        boolean fileChange = false;
        String smallPath = null;
        // A scaled copy is written under /ObvaNix/rereadImg/. With no SD path, or on
        // IOException, the original file path is kept.
        if (!TextUtils.isEmpty(path)) {
            try {
                smallPath = path + "/ObvaNix/rereadImg/";

                Bitmap bitmap = ImageUtil.compressBySize(file.getPath(), 1024);
                if (bitmap != null) {
                    // smallPath becomes whatever saveFile returns; fileChange is set only when a
                    // bitmap was produced.
                    smallPath = ImageUtil.saveFile(bitmap, smallPath, newpath);
                    fileChange = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        VipImageBean imageBean = new VipImageBean();
        imageBean.localFilePath =  fileChange ? smallPath : file.getPath();
        imageBean.fileName = newpath;
        imageBean.up_state = 1;
        rereadGridAdapter.addImage(imageBean);
    }

    /**
     * Redraws the flow layout from the current list after each subject change.
     */
    private void initSubjectView() {
        if (subjectBeanList == null) {
            return;
        }
        flowlayoutContent.initReadSubject(subjectBeanList);
    }

    /**
     * Only real subjects (type 0) are offered. The dialog, adapter and list view are built on the
     * first call; later calls only refresh the existing adapter and show the same dialog again.
     */
    private void showSubjectListDialog() {
        if (subjectBeanList == null) {
            return;
        }
        List<SubjectBean> listSubject = new ArrayList<>();
        for (SubjectBean subjectBean : subjectBeanList) {
            if (subjectBean.type == 0) {
                listSubject.add(subjectBean);
            }
        }
        if (classSelectDialog == null) {
            classInfoAdapter = new VipSubjectAdapter();
            classSelectDialog = new DialogUp(getActivity(), BaseUtil.dip2px(400));
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_subject_sellect_view, null);
            ListView classListView = view.findViewById(R.id.class_list_view);
            view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classSelectDialog.dismiss();
                }
            });
            classInfoAdapter.notifyDataSetChanged(listSubject);
            classListView.setAdapter(classInfoAdapter);
            classSelectDialog.setContentView(view);
            classSelectDialog.show();
        } else {
            classInfoAdapter.notifyDataSetChanged();
            classSelectDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)   //该方法不能有返回值以及只能有一个参数
    public void onEventMainThread(SubjectAddEvent addEvent) {
        SubjectBean subjectBean = addEvent.subjectBean;
        if (subjectBean.type == 1) {
            showSubjectListDialog();
        } else {
            if (subjectBeanList.size() > 1) {
                subjectBean.isSelect = false;
            }
        }
        initSubjectView();
        changeSubmitState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)   //该方法不能有返回值以及只能有一个参数
    public void onEventMainThread(SubjectCheckEvent checkEvent) {
        initSubjectView();
        changeSubmitState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)   //该方法不能有返回值以及只能有一个参数
    public void onEventMainThread(ReadPhotoEvent photoEvent) {
        openDialogPhoto();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)   //该方法不能有返回值以及只能有一个参数
    public void onEventMainThread(UpImageStateEvent stateEvent) {
        rereadGridAdapter.notifyDataSetChanged();
        changeSubmitState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Deletes the folder holding the scaled copies written by sendFile, so they don't outlive
        // the view.
        String sdPath = ImageUtil.getSDPath();
        if (!TextUtils.isEmpty(sdPath)) {
            ImageUtil.delectFile(sdPath + "/ObvaNix/rereadImg/");
        }
    }
}
