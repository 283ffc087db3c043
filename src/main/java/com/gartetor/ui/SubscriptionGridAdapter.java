/*
 * Supplies tile views for a paged grid of subscribed channels and keeps their order when items are
 * moved. A null entry is drawn as an add tile when not editing. The other entries are bound by
 * kind: two fixed site ids use bundled drawables, resource types 10 and 0 are web apps, and the
 * rest are RSS feeds. Tile backgrounds use either the theme color or, with useSavedColors, a
 * random palette color chosen so that it differs from the saved colors of nearby tiles and then
 * stored in SharedPreferences under the site id. Edit mode shows delete buttons and leaves a
 * trailing null entry out of the display count.
 */
package com.gartetor.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.cache.CollectionDao;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.ThemeStyle;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.util.DisplayUtil;
import com.gartetor.widget.PageAdapter;
import com.belvoro.R;

import java.util.List;
import java.util.Random;

public class SubscriptionGridAdapter
    extends PageAdapter
{
    protected Context context;
    private List<RssChannelInfo> channels;
    private int columnCount = 0;
    private int rowCount = 0;
    private int itemLayoutId;
    private LayoutInflater inflater;
    private ImageManager imageLoader = ImageManager.getInstance();
    private boolean editable = false;
    OnSubscriptionClickListener clickListener;
    private CollectionDao callback;
    /**
     * Palette read from R.array.home_item_colors; pickColor draws random entries from it.
     */
    private int[] colors;
    private Random random;
    /**
     * Holds one saved color per channel site id; pickColor reads it and saveColor writes it.
     */
    private android.content.SharedPreferences prefs;
    /**
     * When false, colored tiles use the theme color and nothing is read from or written to prefs.
     */
    private boolean useSavedColors;
    boolean clickEnabled = true;

    public SubscriptionGridAdapter(Context context, List<RssChannelInfo> channels, int itemLayoutId) {
        this.context = context;
        this.channels = channels;
        this.itemLayoutId = itemLayoutId;
        inflater = LayoutInflater.from(context);
        colors = context.getResources().getIntArray(R.array.home_item_colors);
        random = new Random();
        prefs = context.getSharedPreferences("lib_zs", Context.MODE_PRIVATE);
    }

    public void setUseSavedColors(boolean useSavedColors) {
        this.useSavedColors = useSavedColors;
    }

    /**
     * Uses the default item layout; the three-argument constructor lets a caller supply another.
     */
    public SubscriptionGridAdapter(Context context, List<RssChannelInfo> channels) {
        this(context, channels, R.layout.subscription_content_item_my);
    }

    @Override
    public int getDisplayCount() {
        // In edit mode a trailing null entry, the add tile, is not counted: for [A, B, null] this
        // gives 2 when editable and 3 otherwise.
        return (editable && channels.size() > 0
                && channels.get(channels.size() - 1) == null ? channels.size() - 1 : channels
                .size());
    }

    @Override
    public int getLastIndex() {
        return channels.size() - 1;
    }

    @Override
    public void moveItem(int position, int pagePosition) {
        // The insert index applies to the list after removal: moving 0 to 2 in [A, B, C] gives [B,
        // C, A].
        RssChannelInfo channel = channels.remove(position);
        channels.add(pagePosition, channel);
    }

    @Override
    public View getItemView(final int position, View convertView, boolean usePool) {
        SubscriptionViewHolder holder;

        // A new view gets its holder stored as the tag; a recycled view reuses that holder, so
        // every bind path must reset each view it changes.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);

            holder = new SubscriptionViewHolder(this);
            holder.containerView = convertView.findViewById(R.id.vContainer);
            holder.coverView = (ImageView) convertView.findViewById(R.id.ivSubscriptionItemCover);
            holder.circleCoverView = (ImageView) convertView.findViewById(R.id.circleCover);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvSubscriptionItemTitle);
            holder.itemCoverView = (TextView) convertView.findViewById(R.id.itemCover);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ibtnSubscriptionDelete);

            convertView.setTag(holder);
        } else {
            holder = (SubscriptionViewHolder) convertView.getTag();
        }

        RssChannelInfo channel = channels.get(position);

        // A null entry in edit mode binds nothing, so the recycled view keeps whatever it showed
        // before.
        if (channel == null && !editable) {
            setCoverMargin(holder, 50);
            holder.containerView.setBackgroundResource(R.drawable.grid_add_bg_xml);
            holder.coverView.setVisibility(View.VISIBLE);
            holder.coverView.setImageResource(R.drawable.grid_add_icon);
            holder.titleView.setText("添加应用");
            holder.titleView.setTextColor(context.getResources().getColor(R.color.add_70b3e9));
            holder.titleView.setBackgroundColor(context.getResources().getColor(
                    android.R.color.transparent));
            holder.deleteButton.setVisibility(View.GONE);
            holder.circleCoverView.setVisibility(View.GONE);
        } else if (channel != null) {
            bindItem(position, usePool, holder, channel);
            holder.titleView.setTextColor(context.getResources().getColor(android.R.color.white));
        }

        // A new listener is attached on every bind, so the delete button always refers to the
        // channel and position of its latest bind, null for the add tile.
        holder.deleteButton.setOnClickListener(new SubscriptionClickListener(this, channel, position));

        convertView.setOnTouchListener(new ItemHighlightTouchListener(this));

        return convertView;
    }

    protected void bindItem(int position, boolean usePool, SubscriptionViewHolder holder,
            RssChannelInfo channel) {
        // 34dp is the default cover margin; bindWebAppItem can change it to 20dp for the
        // scholarship site.
        setCoverMargin(holder, 34);
        // The site id checks come first, so the two fixed channels use their drawables whatever
        // their resource type.
        if (channel.getSiteId().equals(context.getString(R.string.site_id_my_bookshelf))) {
            bindDrawableItem(position, holder, channel, R.drawable.channel_my_bookshelf);
        } else if (channel.getSiteId().equals(context.getString(R.string.site_id_tittle_video))) {
            bindDrawableItem(position, holder, channel, R.drawable.channel_tittle_video);
        } else if (channel.getResourceType() == 10 || channel.getResourceType() == 0) {
            bindWebAppItem(position, usePool, holder, channel);
        } else {
            bindRssItem(position, usePool, holder, channel);
        }
    }

    public void bindRssItem(int position, boolean usePool, SubscriptionViewHolder holder, RssChannelInfo channel) {
        Bitmap cover = null;
        // The cached cover file is read only when usePool is true; otherwise the tile always takes
        // the no-cover path.
        if (usePool) {
            cover = loadCover(channel.getSiteId());
        }
        holder.titleView.setText(channel.getChannelName());
        // With no cover, the tile shows the default RSS icon on a colored rounded background; with
        // a cover, it shows the bitmap in the circular view on a transparent background, with a
        // title backdrop.
        if (cover == null) {
            if (!useSavedColors) {
                setRoundedBackground(holder.containerView, context.getResources().getColor(
                        ThemeStyle.getStyleColor()));
            } else {
                int color = pickColor(position);
                saveColor(channel.getSiteId(), color);
                setRoundedBackground(holder.containerView, color);
            }

            holder.coverView.setImageResource(R.drawable.channel_rss_nomal_icon);
            holder.titleView.setBackgroundResource(0);
            holder.coverView.setVisibility(View.VISIBLE);
            holder.circleCoverView.setVisibility(View.GONE);
        } else {
            holder.coverView.setVisibility(View.GONE);
            holder.circleCoverView.setVisibility(View.VISIBLE);
            holder.containerView.setBackgroundResource(android.R.color.transparent);
            holder.circleCoverView.setImageBitmap(cover);
            holder.titleView.setBackgroundResource(R.drawable.fragment_main_item_title_bg);
        }

        // RSS tiles can always be deleted in edit mode, unlike web app and drawable tiles, which
        // also need a download count of 0.
        if (editable) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            
        }
    }

    public void bindWebAppItem(int position, boolean usePool, SubscriptionViewHolder holder, RssChannelInfo webApp) {
        Bitmap cover = null;
        if (usePool) {
            cover = loadCover(webApp.getSiteId());
        }
        if (cover != null) {
            // Only the scholarship site with a cached cover gets the 20dp margin, which replaces
            // the 34dp set in bindItem.
            if (webApp.getSiteId().equals(context.getString(R.string.site_id_scholarship))) {
                setCoverMargin(holder, 20);
            }
            holder.coverView.setImageBitmap(cover);
        } else {
            holder.coverView.setImageResource(R.drawable.channel_webapp_default);
        }
        holder.coverView.setVisibility(View.VISIBLE);
        holder.circleCoverView.setVisibility(View.GONE);

        holder.titleView.setText(webApp.getChannelName());
        holder.titleView.setBackgroundResource(0);
        // Only order 1 gets a theme or saved color; any other order uses the fixed blue rgb(112,
        // 179, 233).
        if (webApp.getOrder() == 1) {
            if (!useSavedColors) {
                setRoundedBackground(holder.containerView, context.getResources().getColor(
                        ThemeStyle.getStyleColor()));
            } else {
                int color = pickColor(position);
                saveColor(webApp.getSiteId(), color);
                setRoundedBackground(holder.containerView, color);
            }
        } else {
            setRoundedBackground(holder.containerView, Color.rgb(112, 179, 233));
        }

        holder.deleteButton.setVisibility(View.GONE);
        // Delete shows only in edit mode and when the download count is 0.
        if (editable && webApp.getDownloadCount() == 0) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
    }

    public void setCoverMargin(SubscriptionViewHolder holder, int margin) {
        // The cast requires the cover view's parent to be a RelativeLayout; the margin is given in
        // dp and converted to pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.coverView.getLayoutParams();
        params.bottomMargin = DisplayUtil.dpToPx(context, margin);
        holder.coverView.setLayoutParams(params);
    }

    @Override
    public void releaseItemView(int position, View convertView) {
        if (convertView != null) {
            SubscriptionViewHolder holder = (SubscriptionViewHolder) convertView.getTag();
            RssChannelInfo channel = channels.get(position);
            // Tiles whose site id starts with the fixed prefix, and the add tile, keep their
            // images; the others drop both bitmaps and go back to the theme color.
            if (channel != null
                    && !channel.getSiteId().startsWith(
                            context.getString(R.string.fixed_site_id_header))) {
                holder.coverView.setImageDrawable(null);
                holder.circleCoverView.setImageDrawable(null);
                setRoundedBackground(holder.containerView, context.getResources().getColor(ThemeStyle.getStyleColor()));
            }
        }
    }

    public void bindDrawableItem(int position, SubscriptionViewHolder holder,
            RssChannelInfo channel, int coverId) {
        // Uses the same order-based coloring and delete rule as web app tiles, with the cover
        // drawable supplied by the caller.
        if (channel.getOrder() == 1) {
            if (!useSavedColors) {
                setRoundedBackground(holder.containerView, context.getResources().getColor(
                        ThemeStyle.getStyleColor()));
            } else {
                int color = pickColor(position);
                saveColor(channel.getSiteId(), color);
                setRoundedBackground(holder.containerView, color);
            }
        } else {
            setRoundedBackground(holder.containerView, Color.rgb(112, 179, 233));
        }

        holder.coverView.setImageResource(coverId);
        holder.coverView.setVisibility(View.VISIBLE);
        holder.circleCoverView.setVisibility(View.GONE);

        holder.titleView.setText(channel.getChannelName());
        holder.titleView.setBackgroundResource(0);

        if (editable && channel.getDownloadCount() == 0) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
    }

    private void setRoundedBackground(View view, int color) {
        int strokeWidth = DisplayUtil.dpToPx(context, 1.0F);
        int roundRadius = DisplayUtil.dpToPx(context, 4.0F);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(color);
        bgDrawable.setCornerRadius(roundRadius);
        // The stroke uses the fill color, so the 1dp border matches the fill and only the 4dp
        // rounded corners show.
        bgDrawable.setStroke(strokeWidth, color);
        view.setBackgroundDrawable(bgDrawable);
    }

    private Bitmap loadCover(String channelId) {
        // Callers treat a null bitmap as no cached cover for that site.
        String path = CachePaths.siteCoverPath(channelId);
        return imageLoader.loadBitmapFromFile(path);
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setCallback(CollectionDao callback) {
        this.callback = callback;
    }

    public void setClickListener(OnSubscriptionClickListener l) {
        clickListener = l;
    }

    @Override
    public void release() {
        super.release();
    }

    protected int pickColor(int position) {
        int color = -1;
        // Each neighbor's saved color is read from prefs, and -1 means none is saved or the
        // neighbor is out of range.
        int prevprev = -1;
        if (position - 2 >= 0) {
            RssChannelInfo channel = channels.get(position - 2);
            String channelId = channel.getSiteId();
            prevprev = prefs.getInt(channelId, -1);
        }
        int prev = -1;
        if (position - 1 >= 0) {
            RssChannelInfo channel = channels.get(position - 1);
            String channelId = channel.getSiteId();
            prev = prefs.getInt(channelId, -1);
        }
        int next = -1;
        // Comparing against size() - 1 leaves out the last entry, the add tile, so its missing
        // site id is never read.
        if (position + 1 < channels.size() - 1) { // No fill colors for 添加应用
            RssChannelInfo channel = channels.get(position + 1);
            String channelId = channel.getSiteId();
            next = prefs.getInt(channelId, -1);
        }
        int nextnext = -1;
        if (position + 2 < channels.size() - 1) {
            RssChannelInfo channel = channels.get(position + 2);
            String channelId = channel.getSiteId();
            nextnext = prefs.getInt(channelId, -1);
        }

        RssChannelInfo channel = channels.get(position);
        String channelId = channel.getSiteId();
        // A color already saved for this site is returned as is, so a tile keeps its color across
        // binds.
        color = prefs.getInt(channelId, -1);
        if (color == -1) {
            while (true) {
                int idx = random.nextInt(colors.length);
                color = colors[idx];
                // Even positions avoid the colors two back, one ahead and two ahead; odd positions
                // avoid two back, one back and one ahead. For example, position 4 avoids the
                // colors of items 2, 5 and 6. The loop ends only when the palette holds a color
                // outside the three excluded values.
                if (position % 2 == 0) {
                	if(color != prevprev && color != next && color != nextnext){
                        break;
                	}
                }
                else{
                	if(color != prevprev && color != prev && color != next){ 
                        break;
                	}
                }
            }
        }

        return color;
    }

    /**
     * Called after every pick when useSavedColors is on; commit writes synchronously, so the value
     * is already stored when pickColor runs for the neighboring tiles.
     */
    private void saveColor(String channelId, int color) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(channelId, color);
        editor.commit();
    }
}
