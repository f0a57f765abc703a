/*
 * Shows a paged list of invitation recipients. onCreate builds the list with a loading footer and
 * asks for the first page. request() sends a ListRecipientCommand carrying the current page
 * anchor, and onRestComplete adds the returned recipients, stores the next anchor and sets the
 * footer state. The scroll listener asks for the next page when the user drags to the bottom, and
 * the footer state also stops overlapping or needless requests. The adapter reads straight from
 * the shared invitees list, so each change to it is followed by notifyDataSetChanged.
 */
package com.taltevo.android.modual.invitation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.rest.user.ListRecipientRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.InvitationDTO;
import com.taltevo.rest.user.ListRecipientCommand;
import com.taltevo.user.ListRecipientRestResponse;

import java.util.ArrayList;
import java.util.List;

public class InvitedRecordActivity extends BaseFragmentActivity implements RestCallback{

    private ListView listView;
    private MyListAdpter adapter;
    /**
     * Backing list for the adapter. It is cleared only when a first-page response arrives;
     * otherwise each page is appended to it.
     */
    private List<InvitationDTO> invitees = new ArrayList<>();
    private LoadingFooter loadingFooter;
    /**
     * Anchor for the next page. Null asks for the first page, and a null anchor in a response
     * means there are no more pages.
     */
    private Long nextPageAnchor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_invite_record"));
        getActionBar().setTitle(Res.string(this, "invite_record"));
        initViews();
    }


    private void initViews(){
        listView = (ListView) findViewById(Res.id(this, "invited_record_list"));
        loadingFooter = new LoadingFooter(this);
        // The footer counts in the totalItemCount that the scroll listener sees.
        listView.addFooterView(loadingFooter.getView());
        adapter = new MyListAdpter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Stays true from a touch drag until the list comes to rest, including any fling in
            // between. This way onScroll calls caused by layout changes, such as a data refresh,
            // do not start a load while the list is idle.
            private boolean isUserOperation = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_FLING :
                        //惯性滑动
                        break;
                    case SCROLL_STATE_IDLE :
                        //停止状态
                        isUserOperation = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL :
                        //滚动状态
                        isUserOperation = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(isUserOperation){
                    // Loading blocks a second request while one is in flight, and TheEnd stops
                    // requests once the last page has arrived.
                    if(loadingFooter.getState() == LoadingFooter.State.Loading || loadingFooter.getState() == LoadingFooter.State.TheEnd)
                        return;
                    // Loads when the last visible row reaches the end, counting the footer. For
                    // example, 20 recipients plus the footer give a totalItemCount of 21, and
                    // firstVisibleItem 12 with 9 visible rows also gives 21, which triggers a
                    // request. The other checks skip an empty list or one holding only header and
                    // footer rows.
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount
                            && totalItemCount != 0
                            && totalItemCount != listView.getHeaderViewsCount()
                            + listView.getFooterViewsCount()
                            && adapter.getCount() > 0) {
                        request();
                    }
                }
            }
        });
        // First load runs with a null anchor, so it fetches the first page.
        request();
    }

    private void request(){
        // Set before sending so the scroll guard sees Loading at once.
        loadingFooter.setState(LoadingFooter.State.Loading);
        ListRecipientCommand cmd = new ListRecipientCommand();
        cmd.setAnchor(nextPageAnchor);
        ListRecipientRequest request = new ListRecipientRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        List<InvitationDTO> invitationDTOs = ((ListRecipientRestResponse)response).getResponse().getRecipientList();
        // The request's own anchor tells whether this response is a first page. Old rows are
        // dropped only then, so a reload from the start does not duplicate them.
        if(((ListRecipientCommand)request.getCommand()).getAnchor() == null)
            invitees.clear();
        nextPageAnchor = ((ListRecipientRestResponse)response).getResponse().getNextPageAnchor();
        // A null or empty page ends paging even if an anchor came back. A non-empty page leaves
        // the footer Idle only when another anchor exists.
        if(invitationDTOs != null && invitationDTOs.size() > 0) {
            invitees.addAll(invitationDTOs);
            if (nextPageAnchor == null)
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            else
                loadingFooter.setState(LoadingFooter.State.Idle);
        }
        else
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Goes back to Idle, not TheEnd, so the next drag to the bottom retries with the same
        // anchor.
        loadingFooter.setState(LoadingFooter.State.Idle);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    private class Holder{
        TextView name;
        TextView phone;
        TextView invitationChannel;
        public Holder(View view){
            name = (TextView) view.findViewById(Res.id(com.taltevo.android.app.TaltevoApp.getContext(), "tv_name"));
            phone = (TextView) view.findViewById(Res.id(com.taltevo.android.app.TaltevoApp.getContext(), "tv_phone"));
            invitationChannel = (TextView) view.findViewById(Res.id(com.taltevo.android.app.TaltevoApp.getContext(), "tv_invitation_channel"));
        }
    }

    /**
     * Stores the Holder in the row's tag so the three findViewById lookups run once per inflated
     * row rather than on every reuse.
     */
    public Holder getHolder(View view){
        Holder holder = (Holder)view.getTag();
        if(holder == null){
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class MyListAdpter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public MyListAdpter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return invitees.size();
        }

        @Override
        public InvitationDTO getItem(int position) {
            return invitees.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change when the list is cleared and refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null)
                convertView = inflater.inflate(Res.layout(context, "invited_record_list_item"), null);
            Holder holder = getHolder(convertView);
            InvitationDTO invitationDTO = getItem(position);
            holder.name.setText(invitationDTO.getInviteName());
            holder.phone.setText(invitationDTO.getIdentifier());
            // The channel text comes from InviteType.fromCode applied to the DTO's invite type
            // code; a code it does not know, or none, leaves the channel blank.
            InviteType inviteType = InviteType.fromCode(invitationDTO.getInviteType());
            holder.invitationChannel.setText(inviteType == null ? null : inviteType.getDesc());
            return convertView;
        }
    }
}
