/*
 * Pull-to-refresh callbacks that set the paging state before calling loadMoreProducts. Pulling
 * down stamps the time on the label, resets pageIndex to 0 and sets refreshing. Pulling up
 * increments pageIndex and clears refreshing, which the response listeners read to append instead
 * of replace.
 */
package com.obvalio.chezhu.activity;

import com.obvalio.chezhu.pulltorefresh.OnRefreshListener;
import com.obvalio.chezhu.pulltorefresh.PullToRefreshBase;

class MallRefreshListener implements OnRefreshListener {

    final IntegralMall owner;

    MallRefreshListener(IntegralMall mall) {
        owner = mall;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(owner.currentTime());
        owner.pageIndex = 0;
        owner.refreshing = true;
        owner.loadMoreProducts();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        owner.pageIndex++;
        owner.refreshing = false;
        owner.loadMoreProducts();
    }
}
