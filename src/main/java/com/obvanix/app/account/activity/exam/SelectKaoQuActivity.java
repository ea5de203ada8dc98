/*
 * Lets the user pick an exam region from a province list fetched from the server and returns it to
 * the caller. An optional "id" extra marks the province to highlight. The adapter is set before
 * the data arrives and reads the list field, which the network reply fills before the list is
 * redrawn. Tapping a row puts the chosen ProviceInfo under "province", sets RESULT_OK and
 * finishes.
 */
package com.obvanix.app.account.activity.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.bean.ProviceInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SelectKaoQuActivity extends AppBaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    /**
     * -1 means no province is highlighted; rows compare it with province_id.
     */
    private int initProvinceId = -1;
    /**
     * Null until the network reply; getCount treats null as zero rows, so the empty adapter can be
     * attached early.
     */
    private List<ProviceInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_kao_qu);
        ButterKnife.bind(this);
        setTitle("请选择考区");
        init();
        applyNetWork();
    }

    private void init() {
        // The value is read only when the caller sent it, otherwise the -1 default stays.
        if (getIntent().hasExtra("id")) {
            initProvinceId = getIntent().getIntExtra("id", -1);
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public Object getItem(int i) {
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                MyViewHolder holder;
                // Rows are reused: a new row gets its holder stored as the tag, a recycled row
                // reads it back.
                if (view == null) {
                    view = LayoutInflater.from(SelectKaoQuActivity.this).inflate(R.layout.adapter_kaoqu_item, null);
                    holder = new SelectKaoQuActivity.MyViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (MyViewHolder) view.getTag();
                }

                // The caller's province id is drawn in green, all others in grey.
                holder.mTvName.setTextColor(Color.parseColor(initProvinceId == list.get(i).province_id ? "#00b861" : "#666666"));
                holder.mTvName.setText(list.get(i).province);
                holder.mTvName.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The launching intent is sent back as the result, so its extras,
                                // such as "id", return along with "province".
                                Intent intent = getIntent();
                                intent.putExtra("province", (Serializable) list.get(i));
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                );
                return view;
            }
        });
    }

    private void applyNetWork() {
        // Sends no parameters; on success the list field is replaced and notifyDataSetChanged
        // redraws the rows from it.
        BetterHttpService.Companion.getInstance().postGetData(R.string.get_area, null, new NetListener<List<ProviceInfo>>() {
            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<List<ProviceInfo>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(List<ProviceInfo> jsonBean) {
                super.onSuccess(jsonBean);
                list = jsonBean;
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds a row's name view, bound by ButterKnife through
     * SelectKaoQuActivity$MyViewHolder_ViewBinding.
     */
    class MyViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;

        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
