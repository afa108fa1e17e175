/*
 * Fills a RecyclerView list of consultation entries. Each row shows title, time, view and like
 * counts, a status icon, transfer history, text, images, videos, audio clips and replies.
 * onCreateViewHolder inflates one row layout and the holder binds its views; onBindViewHolder sets
 * the simple fields and the transfer text, then hands over to bindDetail, which calls bindContent
 * for attachments and bindReplies for the collapsible reply list. Audio players created while
 * binding are registered in the shared AppData singleton, and pauseAllAudio and releaseAudio act
 * on those shared maps. Status 7 is handled apart: its first reply message shows in a separate
 * row, and the reply list and group row stay hidden.
 */
package com.drabetro.cloud.consult.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.views.BrokeDetailAudioView;
import com.drabetro.cloud.entities.ConsultDetailEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.views.ConsultDetailVideoView;
import com.drabetro.cloud.views.MyQuestionAnswerView;
import com.drabetro.cloud.views.AudioPlayView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 政民互动适配器类
 */
public class MyConsultPoliticsInfoAdapter extends RecyclerView.Adapter
{

    /**
     * Used to inflate rows, read strings and dimensions, create child views and start the image
     * preview screen.
     */
    private Activity activity;
    /**
     * Shared singleton that keeps audio players and audio views keyed by path plus index, so they
     * can be paused outside the row that created them.
     */
    private AppData appData = AppData.getInstance();
    public OnItemClickListener itemClickListener;
    private OnReplyActionListener replyListener;

    /**
     * Read by position on every bind; a null list gives an empty adapter, as getItemCount shows.
     */
    public List<ConsultDetailEntity> entities;

    /**
     * In the shown code the adapter calls this only for a reply view's assessment action, passing
     * a null view and position -1, so only the status string carries information.
     */
    public interface OnReplyActionListener
    {
        void onReplyAction(View view, int position, String status);
    }

    private boolean groupNameExpanded;
    /**
     * Supplies the comment time handed to each reply view; while it is null, the reply views get
     * 0.
     */
    private ConsultStartDataEntity startData;


    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public MyConsultPoliticsInfoAdapter(Activity activity, List<ConsultDetailEntity> entities)
    {
        this.activity = activity;
        this.entities = entities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row layout's root must be a LinearLayout, or this cast fails when a row is created.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_question_parentlistview_item, parent, false);
        return new MyViewHolder(ll);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        // Rows are recycled, so each bind starts with the reply list collapsed; tapping the open
        // bar in rlOpen expands it again.
        holder.consultdetailSuggestContent.setVisibility(View.GONE);
        final ConsultDetailEntity consultDetailEntity = entities.get(position);
        holder.consultdetailTitle.setText(consultDetailEntity.getTitle());
        holder.consultdetailTime.setText(consultDetailEntity.getCreated());
        // Concatenating with an empty string turns the numeric counts into text, e.g. a pv of 12
        // shows "12".
        holder.browseNum.setText(consultDetailEntity.getPv() + "");
        holder.diggNum.setText(consultDetailEntity.getDigg() + "");
        BgTool.setTextColorAndIcon(activity, holder.diggTv, R.string.txicon_zan, R.color.color_2589ff, true);
        BgTool.setTextColorAndIcon(activity, holder.expansionIconTv, R.string.txicon_open_dark, R.color.color_2589ff, true);
        // The open bar is offered only when replies exist and the status is not 7; for status 7
        // the reply appears in the message row further down instead.
        if (consultDetailEntity != null && consultDetailEntity.getReply() != null && consultDetailEntity.getReply().size() != 0 && consultDetailEntity.getStatus() != 7)
            holder.rlOpen.setVisibility(View.VISIBLE);
        else
            holder.rlOpen.setVisibility(View.GONE);
        // An isflag of 1 shows the supervision icon. Any other value hides it but keeps its space,
        // so the row layout does not shift.
        if (consultDetailEntity.getIsflag() == 1) {
            holder.supervisionConsult.setVisibility(View.VISIBLE);
        } else {
            holder.supervisionConsult.setVisibility(View.INVISIBLE);
        }
        holder.expansionTv.setText(activity.getString(R.string.my_question_an));
        holder.expansionIconTv.setVisibility(View.VISIBLE);
        holder.expansionTv.setVisibility(View.VISIBLE);
        // Each transfer adds one line, in list order: a newline, the status text, then " · " and
        // the group name if there is one, then a space and the created string. For example, status
        // 1, group "Office" and created "T" add a newline, the accepted-status text, then " ·
        // Office T".
        StringBuffer stringBuffer = new StringBuffer();
        List<ConsultDetailEntity.Transfer> transfers = consultDetailEntity.getTransfer();
        if (transfers != null)
            for (ConsultDetailEntity.Transfer transfer : transfers)
            {
                stringBuffer.append("\n" + getStatusText(transfer.getStatus()) +
                        (StringUtils.isEmpty(transfer.getGroupname()) ? "" : " " + "·" + " " + transfer.getGroupname())
                        + " " + transfer.getCreatedstr());
            }
        // With no transfer text, the view keeps whatever it held before. It stays hidden anyway,
        // because bindDetail hides it and the group-row tap refuses to show an empty process text.
        if (!StringUtils.isEmpty(stringBuffer.toString()))
        {
            holder.processGovernment.setText(stringBuffer);
        }
        // For status 7, only the first reply's message is shown, and only when it is not empty.
        // Otherwise both message views are hidden, so a recycled row does not keep an old reply.
        if (consultDetailEntity.getStatus() == 7 && consultDetailEntity.getReply() != null && consultDetailEntity.getReply().size() != 0 && !StringUtils.isEmpty(consultDetailEntity.getReply().get(0).getMessage()))
        {
            holder.message.setVisibility(View.VISIBLE);
            holder.message4.setVisibility(View.VISIBLE);
            holder.message.setText(consultDetailEntity.getReply().get(0).getMessage());
        } else
        {
            holder.message.setVisibility(View.GONE);
            holder.message4.setVisibility(View.GONE);
        }
        // The joined transfer text is passed on so the group-row tap can tell whether there is
        // anything to expand.
        bindDetail(consultDetailEntity, holder, consultDetailEntity.getRated_open(), stringBuffer.toString());
    }

    @Override
    public int getItemCount()
    {
        return (entities == null) ? 0 : entities.size();
    }


    /**
     * Sets the parts of a row that depend on content, replies and status: attachments, the reply
     * list, the status icon and the group row. It also hides the process text, so every bind
     * starts collapsed whatever onBindViewHolder put in it.
     */
    private void bindDetail(final ConsultDetailEntity consultDetailEntity, final MyViewHolder holder, int Rated_open, final String processText)
    {
        holder.consultdetailTitle.setText("" + consultDetailEntity.getTitle());
        if (consultDetailEntity.getContents() != null)
            bindContent(consultDetailEntity.getContents(), holder);
        else
        {
            // Without content, the attachment area is emptied here, because bindContent, which
            // normally clears it, is not called.
            holder.consultdetailFile.removeAllViews();
            holder.consultdetailContent.setVisibility(View.GONE);
        }
        // Same rule as the open bar in onBindViewHolder: replies are built only when present and
        // the status is not 7. Otherwise the list is only hidden, and its old child views remain
        // inside it unseen.
        if (consultDetailEntity.getReply() != null && !consultDetailEntity.getReply().isEmpty() && consultDetailEntity.getStatus() != 7)
        {
            bindReplies(consultDetailEntity.getReply(), holder, Rated_open);
        } else
        {
            holder.consultdetailSuggestContent.setVisibility(View.GONE);
        }
        // The status is passed as a string, e.g. status 3 becomes "3", and ActivityUtils maps it
        // to an icon.
        holder.consultdetailSuggestState.setImageResource(ActivityUtils.getConsultTwoTagIcon("" + consultDetailEntity.getStatus()));
        holder.processGovernment.setVisibility(View.GONE);
        // The group row appears only when a group name exists and the status is neither 0 nor 7.
        // Tapping the row toggles the transfer history text below it.
        if (consultDetailEntity.getGroupname() != null && consultDetailEntity.getStatus() != 7 && consultDetailEntity.getStatus() != 0)
        {
            holder.llGroupName.setVisibility(View.VISIBLE);
            holder.llGroupName.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The row's own process text visibility decides whether a tap collapses or
                    // expands it. An empty process text always collapses the row.
                    if (holder.processGovernment.getVisibility() == View.VISIBLE || StringUtils.isEmpty(processText))
                    {
                        groupNameExpanded = false;
                        holder.processGovernment.setVisibility(View.GONE);
                    } else
                    {
                        groupNameExpanded = true;
                        holder.processGovernment.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The label shows the newest transfer, the last one in the list: its status text, plus
            // " · " and its group name when that is not empty. With no transfers the label is not
            // set here and keeps its earlier text.
            if (consultDetailEntity.getStatus() != 0 && consultDetailEntity.getTransfer() != null && !consultDetailEntity.getTransfer().isEmpty())
            {
                holder.groupName.setText(StringUtils.isEmpty(consultDetailEntity.getTransfer().get(consultDetailEntity.getTransfer().size() - 1).getGroupname()) ?
                        (getStatusText(consultDetailEntity.getTransfer().get(consultDetailEntity.getTransfer().size() - 1).getStatus())) :
                        (getStatusText(consultDetailEntity.getTransfer().get(consultDetailEntity.getTransfer().size() - 1).getStatus()) + " · " + consultDetailEntity.getTransfer().get(consultDetailEntity.getTransfer().size() - 1).getGroupname()));
            }
        } else
        {
            holder.llGroupName.setVisibility(View.GONE);
        }
        holder.consultdetailTime.setText(consultDetailEntity.getCreated());
    }


    /**
     * Rebuilds the reply list from scratch, one MyQuestionAnswerView per reply in list order, and
     * wires the open bar that reveals it. The list stays hidden until the open bar is tapped.
     */
    private void bindReplies(List<ConsultDetailEntity.ConsultReply> consultReplies, final MyViewHolder holder, final int isOpen)
    {
        holder.consultdetailSuggestContent.removeAllViews();
        for (int i = 0; i < consultReplies.size(); i++)
        {
            MyQuestionAnswerView myQuestionAnswerView = new MyQuestionAnswerView(activity);
            // isOpen is the entity's rated_open value, passed through unchanged.
            myQuestionAnswerView.setData(consultReplies.get(i), isOpen, startData == null ? 0 : startData.getComment_time());
            myQuestionAnswerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myQuestionAnswerView.setOnAssetmentViewClickListener(new MyQuestionAnswerView.OnAssessmentClickListener()
            {
                @Override
                public void onAssessmentClick(String action)
                {
                    // An action equal to this fixed string collapses the list and brings the open
                    // bar back, reversing the open bar's tap. Every other action goes to the reply
                    // listener, if one is set.
                    if ("2131296862".equals(action))
                    {
                        holder.consultdetailSuggestContent.setVisibility(View.GONE);
                        holder.rlOpen.setVisibility(View.VISIBLE);
                    } else if (replyListener != null)
                    {
                        replyListener.onReplyAction(null, -1, action);
                    }
                }
            });
            holder.consultdetailSuggestContent.addView(myQuestionAnswerView);
        }
        // Each bind sets a new listener that replaces the old one, so the open bar always acts on
        // this holder's current list.
        holder.rlOpen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                holder.consultdetailSuggestContent.setVisibility(View.VISIBLE);
                holder.rlOpen.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Lays out a row's attachments in consultdetailFile in a fixed order: one strip of up to three
     * images, then each video, then each audio clip. The area is made visible only when at least
     * one attachment is added.
     */
    private void bindContent(ConsultDetailEntity.ConsultContentEntity consultContentEntity, final MyViewHolder holder)
    {
        // Each image is a square one third of the width left after the ask label and a 70dp
        // allowance. For example, a 1080 px screen with a 60 px label and 70dp equal to 210 px
        // gives ww of 810, so each image is 270 px.
        int ww = ScreenUtils.getScreenWidth(activity);
        int pxTv = (int) holder.tvAsk.getPaint().measureText(activity.getString(R.string.tv_ask));
        ww = ww - (int) (pxTv + activity.getResources().getDimension(R.dimen.DIMEN_70DP));
        // Attachments are appended below, so the previous row's views must be cleared first. Only
        // this row's own clips are paused with them; other rows keep playing.
        for (int c = 0; c < holder.consultdetailFile.getChildCount(); c++)
        {
            if (holder.consultdetailFile.getChildAt(c) instanceof AudioPlayView)
            {
                ((AudioPlayView) holder.consultdetailFile.getChildAt(c)).pause();
            }
        }
        holder.consultdetailFile.removeAllViews();
        if (StringUtils.isEmpty(consultContentEntity.getText()))
        {
            holder.consultdetailContent.setVisibility(View.GONE);
        } else
        {
            holder.consultdetailContent.setVisibility(View.VISIBLE);
            holder.consultdetailContent.setText("" + consultContentEntity.getText());
        }
        if (consultContentEntity.getImage() != null && !consultContentEntity.getImage().isEmpty())
        {
            // imageUrls belongs to the holder, so it is cleared before refilling. It holds every
            // image URL, even though at most three thumbnails are drawn.
            holder.imageUrls.clear();
            for (final ConsultDetailEntity.ConsultContentEntity.ConsultContent c : consultContentEntity.getImage())
                holder.imageUrls.add(c.getContent());
            if (holder.imageUrls != null && holder.imageUrls.size() > 0)
            {
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Only the first three images get thumbnails; the preview screen still receives
                // the whole list.
                int maxSize = holder.imageUrls.size() > 3 ? 3 : holder.imageUrls.size();

                for (int i = 0; i < maxSize; i++)
                {
                    final ImageView iv = new ImageView(activity);
                    ImageLoader2.displayImage(activity, holder.imageUrls.get(i), iv, R.drawable.loading_default_bg_1v1, ImageOptionsUtils.getListOptions(9));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ww / 3, ww / 3);
                    lp.setMargins(5, 5, 5, 5);
                    iv.setLayoutParams(lp);
                    linearLayout.addView(iv);

                    // Copying the loop index into a final local lets each click open the preview
                    // at its own image, e.g. tapping the second thumbnail sends index 1.
                    final int position = i;
                    iv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(activity, PicPreviewActivity.class);
                            intent.putStringArrayListExtra("photoList", holder.imageUrls);
                            intent.putExtra("index", position);
                            activity.startActivity(intent);
                            AnimationUtil.setActivityAnimation(activity, 0);
                        }
                    });
                }
                holder.consultdetailFile.setVisibility(View.VISIBLE);
                holder.consultdetailFile.addView(linearLayout);
            }
        }

        if (consultContentEntity.getVideo() != null && !consultContentEntity.getVideo().isEmpty())
        {
            for (int i = 0, length = consultContentEntity.getVideo().size(); i < length; i++)
            {
                ConsultDetailEntity.ConsultContentEntity.ConsultVideoContent vedio = consultContentEntity.getVideo().get(i);
                final String audioPath = vedio.getContent().getSd();
                String bgImg = vedio.getThumb();
                ConsultDetailVideoView videoView;
                // A video in state "success" gets true as the fifth constructor argument, and any
                // other state gets false. Both use the value from getContent().getSd() as the
                // path.
                if ("success".equals(vedio.getState()))
                {
                    videoView = new ConsultDetailVideoView(activity, false, 0, 0, true, audioPath);
                } else
                {
                    videoView = new ConsultDetailVideoView(activity, false, 0, 0, false, audioPath);
                }
                videoView.setBackgroundColor(Color.WHITE);
                videoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.DIMEN_150DP)));
                // The loop index goes with the thumbnail, so each video view gets its place in the
                // list.
                videoView.setThumb(bgImg, i);
                holder.consultdetailFile.setVisibility(View.VISIBLE);
                holder.consultdetailFile.addView(videoView);
            }
        }
        if (consultContentEntity.getAudio() != null && !consultContentEntity.getAudio().isEmpty())
        {
            for (int i = 0, length = consultContentEntity.getAudio().size(); i < length; i++)
            {
                ConsultDetailEntity.ConsultContentEntity.ConsultContent audio = consultContentEntity.getAudio().get(i);
                final String audioPath = audio.getContent();
                // A new MediaPlayer is created for every audio clip on every bind. Only a clip in
                // state "success" gets its play time; the others get 0.
                final MediaPlayer player = new MediaPlayer();
                AudioPlayView audioPlayView;
                if ("success".equals(audio.getState()))
                {
                    audioPlayView = new AudioPlayView(activity, true, i, audio.getPlaytime());
                } else
                {
                    audioPlayView = new AudioPlayView(activity, false, i, 0);
                }

                // The player and the view share one key, the path plus the index; e.g. path "p" at
                // index 2 gives "p2". Clips with the same path at different positions therefore
                // get different keys.
                appData.addPlayerMap(audioPath + i, player);
                audioPlayView.setPlayer(player, audioPath);
                appData.addConsultTwoDetailAudioViewMap(audioPath + i, audioPlayView);
                holder.consultdetailFile.setVisibility(View.VISIBLE);
                holder.consultdetailFile.addView(audioPlayView);
            }
        }
    }

    /**
     * Maps a transfer status to a label string; unknown values fall back to the same label as 0.
     */
    protected String getStatusText(int status)
    {
        String statusStr;
        switch (status)
        {
            case 0:
                statusStr = activity.getString(R.string.passed_on_to);
                break;
            case 1:
                statusStr = activity.getString(R.string.accpect_to);
                break;
            case 2:
                statusStr = activity.getString(R.string.back_to);
                break;
            case 3:
                statusStr = activity.getString(R.string.have_reply);
                break;
            case -1:
                statusStr = activity.getString(R.string.have_audit);
                break;
            default:
                statusStr = activity.getString(R.string.passed_on_to);
                break;
        }
        return statusStr;
    }

    /**
     * Holds one row's views, filled by the binding class, plus the image URL list that its preview
     * clicks read.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_ask)
        TextView tvAsk;
        @BindView(R.id.consultdetail_suggest_state)
        ImageView consultdetailSuggestState;
        @BindView(R.id.supervision_consult)
        ImageView supervisionConsult;
        @BindView(R.id.consultdetail_title)
        TextView consultdetailTitle;
        @BindView(R.id.consultdetail_time)
        TextView consultdetailTime;
        @BindView(R.id.browse_num)
        TextView browseNum;
        @BindView(R.id.digg_tv)
        TextView diggTv;
        @BindView(R.id.digg_num)
        TextView diggNum;
        @BindView(R.id.ll_browse_digg)
        LinearLayout llBrowseDigg;
        @BindView(R.id.consultdetail_content)
        TextView consultdetailContent;
        @BindView(R.id.consultdetail_file)
        LinearLayout consultdetailFile;
        @BindView(R.id.iv_group_name)
        ImageView ivGroupName;
        @BindView(R.id.group_name)
        TextView groupName;
        @BindView(R.id.ll_group_name)
        LinearLayout llGroupName;
        @BindView(R.id.process_government)
        TextView processGovernment;
        @BindView(R.id.expansion_icon_tv)
        TextView expansionIconTv;
        @BindView(R.id.expansion_tv)
        TextView expansionTv;
        @BindView(R.id.rl_open)
        RelativeLayout rlOpen;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.message_4)
        RelativeLayout message4;
        @BindView(R.id.message)
        TextView message;
        @BindView(R.id.consultdetail_suggest_content)
        LinearLayout consultdetailSuggestContent;
        /**
         * Created once per holder and reused across binds.
         */
        ArrayList<String> imageUrls = new ArrayList<String>();

        MyViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is set once, when the holder is created, and reads the position at tap
            // time, so a recycled holder reports its current row. getAdapterPosition returns
            // RecyclerView.NO_POSITION while the row has no position.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (itemClickListener != null)
                    {
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Pauses all shared audio, then empties the player map and the broke detail audio view map.
     */
    public void releaseAudio()
    {
        // MediaPlayer.pause() throws IllegalStateException in some player states. The maps below
        // are cleared either way.
        try
        {
            pauseAllAudio();
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        appData.clearBrokeDetailAudioViewMap();
        appData.clearPlayerMap();
    }

    /**
     * Pauses every player in the shared player map, then every view in the broke detail audio view
     * map.
     */
    public void pauseAllAudio()
    {
        for (String key : appData.getPlayerMap().keySet())
        {
            MediaPlayer mediaPlayer = appData.getPlayerMap().get(key);
            // A pause that throws IllegalStateException ends the loop, and the remaining players
            // stay unpaused. releaseAudio catches the exception; direct callers of this method do
            // not get that protection.
            mediaPlayer.pause();
        }
        for (String key : appData.getBrokeDetailAudioViewMap().keySet())
        {
            BrokeDetailAudioView brokeDetailAudioView = appData.getBrokeDetailAudioViewMap().get(key);
            brokeDetailAudioView.pause();
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Rows bound before this call keep the comment time they already got, which is 0 if none was
     * set.
     */
    public void setStartData(ConsultStartDataEntity startData)
    {
        this.startData = startData;
    }
}
