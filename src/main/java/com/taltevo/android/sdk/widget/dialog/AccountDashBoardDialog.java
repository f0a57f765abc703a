/*
 * Shows a centered dialog that lists the user's member entities from the entity cache, under a
 * header built from cached user info and the current community name. The constructor inflates the
 * views, loads the data and wires the listeners. It then registers an observer on the entity cache
 * URI and starts the sync service. When the observer reports that the entity URI is dirty,
 * initData reloads both the list and the header. Tapping a row makes that entity the current
 * context and closes the dialog; tapping the guidance area opens the address screen and closes it.
 * dismiss unregisters the observer, so a closed dialog stops reacting to cache changes.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.address.AddressInfoActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.services.DataSync;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.user.UserInfo;

import java.util.List;

public class AccountDashBoardDialog extends Dialog implements ChangeNotifier.ContentListener{
    /**
     * Keyed by entity id, and the adapter reads it by index through valueAt. Rows therefore come
     * out in ascending id order, whatever order the cache returned them in.
     */
    private LongSparseArray<Entity> mItems = new LongSparseArray<Entity>();
    private DashAddressAdapter mAdapter;

    /**
     * Id of the current context entity; the row whose entity id equals it shows the check mark. It
     * stays at its old value, 0 at first, when the cache returns no entities.
     */
    private long mCurrentEntityId;

    private Context mContext;

    private ListView mListView;

    private CircleImageView imgCurrentAvatar;
    private TextView tvPersonalData;
    private TextView tvCurrentName;
    private LinearLayout layoutGuidance;

    private UserInfo userInfo;

    private ChangeNotifier mObserver;

    public AccountDashBoardDialog(Context context) {
        super(context);
        mContext = context;

        initView();
        initData();
        initListener();
        // Registered only after the views and adapter exist, because a change notification runs
        // initData, which touches mListView and the header views.
        mObserver = new ChangeNotifier(mContext, CacheProvider.CacheUri.ENTITY, this).register();
        DataSync.startService(mContext, 2);
    }

    private void initView(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        final Window window = getWindow();
        // Android requires requestFeature before any content is set, so this must stay ahead of
        // setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        onWindowAttributesChanged(layoutParams);
        setCanceledOnTouchOutside(true);

        View contextView = LayoutInflater.from(mContext).inflate(Res.layout(mContext, "dialog_account_dash_board"), null);
        // Making the display width the minimum width stretches the content across the screen
        // instead of wrapping it.
        contextView.setMinimumWidth(StaticUtils.getDisplayWidth());
        setContentView(contextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mListView = (ListView)findViewById(Res.id(mContext, "list"));
        imgCurrentAvatar = (CircleImageView)findViewById(Res.id(mContext, "img_avatar"));
        tvPersonalData = (TextView)findViewById(Res.id(mContext, "tv_personal_data"));
        tvCurrentName = (TextView)findViewById(Res.id(mContext, "tv_name"));
        layoutGuidance = (LinearLayout)findViewById(Res.id(mContext, "layout_guidance"));
    }

    /**
     * Also runs again on each cache change, so every step here must tolerate repeated calls; each
     * call builds a fresh adapter over the same mItems array.
     */
    private void initData() {
        initialData();
        initialHeader();

        mAdapter = new DashAddressAdapter(mContext, mItems);
        mListView.setAdapter(mAdapter);

        // With four or fewer rows the list keeps the height given by the layout.
        if (mAdapter.getCount() <= 4) {
            return ;
        }

        // The first row is measured with unspecified specs, because measure(0, 0) means
        // UNSPECIFIED for both axes. Its height times four becomes the list height, so a 60px row
        // gives a 240px list and the remaining rows scroll. Rows that differ in height from row 0
        // can make this cut off mid-row.
        View itemView = mAdapter.getView(0, null, mListView);
        itemView.measure(0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemView.getMeasuredHeight()*4);
        mListView.setLayoutParams(params);
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes to the adapter's getItem, so this is the entity at
                // valueAt(position).
                Entity entity = (Entity)mListView.getItemAtPosition(position);
                EntityHelper.setEntityContext(entity);
                dismiss();
            }
        });

        layoutGuidance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressInfoActivity.actionActivity(mContext);
                dismiss();
            }
        });
    }

    /**
     * If the cache returns null or an empty list, both mItems and mCurrentEntityId keep their
     * previous contents, so the rows shown before stay on screen.
     */
    private void initialData() {
        List<Entity> list = EntityCache.getByEntityType(mContext, EntityType.MEMBER.getCode());
        if (list != null && list.size() != 0) {
            // Clearing first drops entities that left the cache. When two entities share an id,
            // append falls back to put, so the later one replaces the earlier.
            mItems.clear();
            for (Entity entity : list)
                mItems.append(entity.getId(), entity);
            //select current address from cache
            mCurrentEntityId = EntityHelper.getEntityContextId();
        }
    }

    @Override
    public void dismiss() {
        // Nulling the field after unregistering means a second dismiss skips unregister instead of
        // running it twice.
        if (mObserver != null) {
            mObserver.unregister();
            mObserver = null;
        }
        super.dismiss();
    }

    /**
     * Only the entity URI triggers a reload; any other URI is ignored.
     */
    @Override
    public void onContentDirty(Uri uri) {
        //update when entities changed
        if (uri.equals(CacheProvider.CacheUri.ENTITY)) {
            initData();
        }
    }

    /**
     * The status line is written only when it is non-empty; otherwise the text from the layout
     * stays. When a community name exists, the name becomes nickname@community, so nickname "n1"
     * and community "c1" show as "n1@c1".
     */
    private void initialHeader(){
        userInfo = UserCacheSupport.get(mContext);
        if (!Utils.isNullString(userInfo.getStatusLine()))
            tvPersonalData.setText(userInfo.getStatusLine());
        tvCurrentName.setText(userInfo.getNickName());
        RequestManager.applyPortrait(imgCurrentAvatar, Res.drawable(mContext ,"default_avatar_person"), userInfo.getAvatarUrl());
        String communityName = EntityHelper.getCurrentCommunityName();
        if (!Utils.isNullString(communityName)) {
            // Reads back the nickname set just above, so the community suffix is appended exactly
            // once per call.
            String nickName = tvCurrentName.getText().toString();
            tvCurrentName.setText(nickName+"@"+communityName);
        }

    }

    /**
     * Row adapter over the dialog's entity array; each row shows the address text, a status label
     * and a check mark for the current entity.
     */
    class DashAddressAdapter extends BaseAdapter {

        private LongSparseArray<Entity> dataSet = new LongSparseArray<Entity>();

        private LayoutInflater mInflater;
        private Context context;

        public DashAddressAdapter(Context context, LongSparseArray<Entity> list) {
            mInflater = LayoutInflater.from(context);
            // Holds the dialog's own array reference, so clearing and refilling mItems changes
            // what this adapter returns.
            dataSet = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return dataSet.size();
        }

        @Override
        public Entity getItem(int position) {
            return dataSet.valueAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not entity ids; the click handler fetches the entity through
            // the position instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled view; a recycled view already carries its
            // Holder in its tag.
            if(convertView == null){
                convertView = mInflater.inflate(Res.layout(mContext, "list_item_dashboard_addr"), parent, false);
            }
            Entity entity = getItem(position);
            // A recycled row reuses its existing holder, which is given the entity for this
            // position.
            Holder holder = getHolder(convertView, entity);
            holder.bindView();
            return convertView;
        }

        /**
         * Creates a Holder once per row view and caches it in the tag, so the findViewById lookups
         * happen only on first inflation.
         */
        public Holder getHolder(View convertView, Entity entity) {
            Holder holder = (Holder)convertView.getTag();
            if(holder == null){
                holder = new Holder(convertView ,entity);
                convertView.setTag(holder);
            }
            holder.entity = entity;
            return holder;
        }

        class Holder {
            public ImageView imgCheckable;
            public TextView tvAddr;
            public TextView tvAddrStatus;
            public Entity entity;

            public Holder(View convertView, Entity entity) {
                imgCheckable = (ImageView) convertView.findViewById(Res.id(mContext, "img_checkable"));
                tvAddr = (TextView) convertView.findViewById(Res.id(mContext, "tv_addr"));
                tvAddrStatus = (TextView) convertView.findViewById(Res.id(mContext, "tv_addr_status"));
                this.entity = entity;
            }

            /**
             * Visibility is reset to VISIBLE first because a recycled row may have been hidden by
             * an earlier ACTIVE entity.
             */
            public void bindView() {
                tvAddr.setText(EntityHelper.getAddressDisplay(entity));
                tvAddrStatus.setVisibility(View.VISIBLE);

                // Refused entities get the refused text and colour, and both waiting states share
                // the reviewing text. ACTIVE hides the label, and any other status falls to the
                // default branch.
                switch (EntityHelper.getEntityStatus(entity)){
                    case INACTIVE:
                        tvAddrStatus.setText(Res.string(mContext, "authstr_refused"));
                        tvAddrStatus.setTextColor(context.getResources().getColor(Res.color(mContext, "text_address_reviewing_speedy")));
                        break;
                    case WAITING_FOR_APPROVAL:
                    case WAITING_FOR_ACCEPTANCE:
                        tvAddrStatus.setText(Res.string(mContext, "authstr"));
                        tvAddrStatus.setTextColor(context.getResources().getColor(Res.color(mContext, "text_address_reviewing")));
                        break;
                    case ACTIVE:
                        tvAddrStatus.setVisibility(View.GONE);
                        break;
                    default:
                        tvAddrStatus.setText("wtf?");
                        tvAddrStatus.setTextColor(context.getResources().getColor(Res.color(mContext, "text_address_reviewing")));
                        break;
                }

                // INVISIBLE instead of GONE keeps the check mark's space, so address text lines up
                // across rows whether or not they are current.
                if (entity.getId() == mCurrentEntityId)
                    imgCheckable.setVisibility(View.VISIBLE);
                else
                    imgCheckable.setVisibility(View.INVISIBLE);
            }
        }
    }
}
