/*
 * Binds cached recommendation rows from a cursor into list rows that show a recommended user's
 * avatar, header, description and a greeting button. For each position, RecommendCache.build turns
 * the adapter's cursor into a RecommendItem. Each recycled row keeps a Holder in its tag, so its
 * child views are looked up only when the row is first created. Tapping the greeting opens a
 * HiDialog for the row's current user, and finishing that dialog's edit asks the shared
 * RecommendHandler to ignore the user.
 */
package com.taltevo.android.modual.recommend.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.RecommendCache;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.recommend.RecommendHandler;
import com.taltevo.android.modual.recommend.RecommendInfo;
import com.taltevo.android.modual.recommend.RecommendItem;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.HiDialog;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.rest.recommend.RecommendUserInfo;

public class RecommendUsersAdapter extends CursorAdapter {
    private LayoutInflater mInflater;
    private RecommendHandler handler;
    private Activity context;

    public RecommendUsersAdapter(Activity context,  RecommendHandler handler) {
        // The adapter starts with no cursor and without auto-requery; the owner supplies rows
        // later through changeCursor.
        super(context, null, false);
        mInflater = LayoutInflater.from(context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public RecommendItem getItem(int position) {
        // Moves the adapter's own cursor to the row and builds the item from it, so a cursor must
        // already be set before any item is requested.
        mCursor = getCursor();
        mCursor.moveToPosition(position);
        return RecommendCache.build(mCursor);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id follows the position rather than the user when
        // the cursor changes.
        return position;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // CursorAdapter passes its own cursor here, so the cursor's current position selects the
        // same row that getItem rebuilds.
        RecommendItem item = getItem(cursor.getPosition());
        RecommendUserInfo userInfo = item.userInfo;

        // The info and handler arguments only matter when the holder is first created; later binds
        // reuse the stored holder.
        final Holder holder = getHolder(view, userInfo, handler);
        // Recycled views keep their holder, so point it at the user now shown
        holder.userInfo = userInfo;
        holder.tvName.setText(RecommendInfo.packHeader(userInfo));
        holder.tvStatus.setText(sHi);
        holder.tvDesc.setText(RecommendInfo.packContent(userInfo));
        holder.tvDesc.setVisibility(View.VISIBLE);
        // The default avatar drawable is passed along with the user's avatar URL.
        RequestManager.applyPortrait(holder.imgAvatar, Res.drawable(mContext, "default_avatar_person"), userInfo.getAvatarUrl());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(Res.layout(mContext, "list_item_recommand"), parent, false);
    }

    /**
     * Creates the holder on a row's first bind and stores it in the view tag; later calls return
     * the stored one unchanged.
     */
    public Holder getHolder(View view, RecommendUserInfo info, RecommendHandler handler) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view, info, handler);
            view.setTag(holder);
        }
        return holder;
    }

    class Holder {
        private RecommendUserInfo userInfo;
        private CircleImageView imgAvatar;
        private TextView tvName, tvStatus, tvDesc;

        public Holder(View view, final RecommendUserInfo info, final RecommendHandler handler) {
            this.userInfo = info;

            imgAvatar = (CircleImageView) view.findViewById(Res.id(context, "img_avatar"));
            tvName = (TextView) view.findViewById(Res.id(context, "tv_name"));
            tvStatus = (TextView) view.findViewById(Res.id(context, "tv_status"));
            tvDesc = (TextView) view.findViewById(Res.id(context, "tv_desc"));

            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the holder's userInfo field when it fires, not the
                    // constructor argument, so it acts on whichever user the row was bound to
                    // last.
                    new HiDialog(context, new HiDialog.Item(userInfo.getAvatarUrl(), RecommendInfo.packHeader(userInfo), RecommendInfo.packContent(userInfo), userInfo.getId()), new HiDialog.OnHiDialogListener() {
                        @Override
                        public void onEditDone() {
                            handler.ignoreUser(RecommendItem.wrap(userInfo));
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * The greeting text is resolved once from the application context when the class initialises,
     * and all rows share it.
     */
    private static final String sHi = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "recommends_user_hi"));
}
