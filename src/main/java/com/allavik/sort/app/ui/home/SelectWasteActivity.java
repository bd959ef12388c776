/*
 * Lets the user choose one waste category from the list loaded for the "parent_id" extra, and
 * returns the choice to the caller. initVariables creates the presenter, initView reads the extra
 * and sets up the list, and loadData requests the categories; onSuccess then fills the adapter.
 * Tapping a row remembers that item and highlights it, and the title bar's right text returns its
 * id and name with RESULT_OK. Failed requests are shown as a message and leave the list unchanged.
 */
package com.allavik.sort.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.httpclient.network.model.BrokeWasteListResponse;
import cn.com.zenvifen.repository.Injection;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.BrokeWasteListListener;
import com.allavik.sort.app.presenter.BrokeWasteListPresenter;
import com.allavik.sort.app.ui.adapter.BrokeWasteListAdapter;
import com.allavik.sort.app.widget.TitleBar;
import com.zhehe.common.util.DtLog;

/**
 * 选择废品分类：列出 "parent_id" 下的废品，选中后以 "ID"、"NAME" 返回
 */
public class SelectWasteActivity extends MutualBaseActivity implements BrokeWasteListListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    /**
     * Null if the extra is missing; it is passed to the request as it is.
     */
    private String parentId;
    BrokeWasteListPresenter brokeWasteListPresenter;
    BrokeWasteListAdapter brokeWasteListAdapter;
    /**
     * Null until a row is tapped. It holds the item itself, not its position.
     */
    private BrokeWasteListResponse.DataBean selectWaste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_select_waste);
        unbinder = ButterKnife.bind(this);
        parentId = getIntent().getStringExtra("parent_id");

        brokeWasteListAdapter = new BrokeWasteListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(brokeWasteListAdapter);
        brokeWasteListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the adapter's current data, so it matches the row that was
                // tapped.
                selectWaste = (BrokeWasteListResponse.DataBean) adapter.getData().get(position);
                brokeWasteListAdapter.setSelectPosition(position);
                // Rebinds every row, so each row redraws against the new selected position.
                brokeWasteListAdapter.notifyDataSetChanged();
            }
        });

        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a selection, the user gets a prompt and the screen stays open.
                if (selectWaste == null) {
                    DtLog.showMessage(mContext, "请选择废品");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("ID", selectWaste.getId());
                intent.putExtra("NAME", selectWaste.getName());
                // The result has to be set before finish so that the caller's onActivityResult
                // receives "ID" and "NAME".
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The presenter reports back to this activity through basicFailure and onSuccess.
        brokeWasteListPresenter = new BrokeWasteListPresenter(this, Injection.provideUserRepository(mContext));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Depends on parentId from initView and on the presenter from initVariables.
        brokeWasteListPresenter.sortingOrderList(parentId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void basicFailure(String msg) {
        DtLog.showMessage(mContext, msg);
    }

    @Override
    public void onSuccess(BrokeWasteListResponse response) {
        // Replaces the whole list with the response data.
        brokeWasteListAdapter.setNewData(response.getData());
    }
}
