/*
 * Supplies the rows of a chat ListView. getView picks a view type from each message's kind and
 * whether it is the user's own, inflates the matching layout only when no recycled row is given,
 * and keeps the row's child views in a MessageViewHolder stored as the view tag. bindItem then
 * sends the message to a per-kind binder, which tints the user's own bubbles with the theme
 * accent, fills the time and body, and starts avatar, image, audio or video work. Images load off
 * the main thread through ImageLoadTask, ImageLoadCallback and SetBitmapTask, which sets the
 * bitmap on the main thread and may scroll to the last row once. Taps leave through
 * MessageActionListener.
 */
package chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.instabug.bug.R;
import com.instabug.library.ui.custom.CircularImageView;
import com.instabug.library.util.BitmapUtils;

import app.logs.Attachment;
import app.logs.Presenter;

import app.config2.BitmapCallback;
import app.config2.ThemeStyler;
import app.config2.ImageTintUtils;
import app.config2.BitmapLoader;
import app.config2.TimeFormatter;
import utils.SdkLogger;

import chat.receipt.ChatAction;
import chat.receipt.ChatMessage;

import concurrent.DbExecutor;

import download.AssetDownloader;

import media.AudioPlayer;

import settings.ThemeSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows come from a raw List whose entries are cast to ChatMessage, so any other element type fails
 * with a ClassCastException in getItem.
 */
public class MessageListAdapter extends BaseAdapter {
    /**
     * View type codes from getItemViewType: even codes 0, 2, 4 and 6 are the user's own text,
     * image, audio and video messages, and odd codes 1, 3, 5 and 7 are the same kinds from others.
     */
    private static final int TYPE_MESSAGE_OTHER = 1;
    private static final int TYPE_MESSAGE_MINE = 0;
    private static final int TYPE_MESSAGE_IMAGE_MINE = 2;
    private static final int TYPE_MESSAGE_IMAGE = 3;
    private static final int TYPE_MESSAGE_AUDIO_MINE = 4;
    private static final int TYPE_MESSAGE_AUDIO = 5;
    private static final int TYPE_MESSAGE_VIDEO_MINE = 6;
    private static final int TYPE_MESSAGE_VIDEO = 7;
    /**
     * Returned for a message whose type is null or matches no case; getLayoutForType sends it to
     * its default layout.
     */
    private static final int TYPE_UNHANDLED_OUT_TYPE = -1;
    /**
     * One player serves every audio row, so rows share playback; each audio bind registers another
     * completion callback on it.
     */
    private final AudioPlayer audioPlayer;
    private List items;
    /**
     * Lets image loading scroll to the newest row on the first load marked initialLoad;
     * SetBitmapTask clears it after that scroll.
     */
    boolean initialScroll = true;

    private MessageActionListener actionListener;
    Context context;
    ListView listView;

    /**
     * Built once from the accent colour at construction, while createTintedDrawable reads the
     * accent colour again on every call.
     */
    private ColorFilter tintFilter;

    public MessageListAdapter(List items, Context context, ListView listView, MessageActionListener actionListener, Presenter presenter) {
        this.items = items;
        this.listView = listView;
        this.context = context;
        this.actionListener = actionListener;
        audioPlayer = new AudioPlayer();
        tintFilter = new PorterDuffColorFilter(ThemeSettings.getAccentColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Tints the view's current background with the accent colour; callers pass the result to
     * ThemeStyler.applyBackground.
     */
    private Drawable createTintedDrawable(View view) {
        return ImageTintUtils.applyDrawableTint(ThemeSettings.getAccentColor(), view.getBackground());
    }

    /**
     * Shows an image message's attachment. imageUrl wins over mediaUrl: imageUrl goes to
     * BitmapUtils.E, while mediaUrl goes to loadImage with initialLoad true, so it can trigger the
     * one-time scroll to the bottom.
     */
    private void bindOpenAction(ChatMessage message, MessageViewHolder holder) {
        if (message.getImageUrl() != null && holder.imageAttachment != null) {
            BitmapUtils.E(message.getImageUrl(), holder.imageAttachment);
        } else if (message.getMediaUrl() != null && holder.imageAttachment != null) {
            loadImage(message.getMediaUrl(), holder.imageAttachment, true);
        }

        if (holder.imageAttachment != null) {
            // The click handler reads the URLs when tapped, not when bound, using the same
            // priority: imageUrl first, then mediaUrl.
            holder.imageAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        if (message.getImageUrl() != null)
                            actionListener.onAttachmentClicked(message.getImageUrl());
                        else if (message.getMediaUrl() != null) {
                            actionListener.onAttachmentClicked(message.getMediaUrl());
                        }
                    }

                }
            });
        }


    }

    /**
     * Play state lives on the message, not on the row. A message in NONE starts playing and shows
     * the pause icon; any other state stops the shared player, goes back to NONE and shows the
     * play icon.
     */
    private void toggleAudio(ChatMessage message, String audioUrl, MessageViewHolder holder, View audioAttachment) {
        if (message.getPlaybackState() == ChatMessage.PlaybackState.NONE) {
            audioPlayer.play(audioUrl);
            message.setPlaybackState(ChatMessage.PlaybackState.PLAYING);

            if (holder.playAudioButton != null) {
                holder.playAudioButton.setImageResource(R.drawable.ibg_chat_ic_pause);
            }
        } else {
            // stop takes no URL, so tapping any row that is not in NONE stops whatever the shared
            // player is playing.
            audioPlayer.stop();
            message.setPlaybackState(ChatMessage.PlaybackState.NONE);

            if (holder.playAudioButton != null) {
                holder.playAudioButton.setImageResource(R.drawable.ibg_chat_ic_play);
            }
        }
    }

    /**
     * Forwards the payload of the tapped action to the listener.
     */
    private void onActionButtonClick(ChatAction action, View rootView) {
        actionListener.onActionSelected(action.getPayload());
    }

    /**
     * Records the message on the holder before binding, so async callbacks such as the video
     * download can tell whether this row still shows that message. A null holder binds nothing.
     */
    private void bindItem(MessageViewHolder holder, final ChatMessage message) {
        if (holder == null) return;
        holder.boundMessage = message;

        // A null type skips every binder but still gets the time styling below.
        if (message.getType() != null) {
            switch (message.getType()) {
                case MESSAGE:
                    bindTextMessage(holder, message);

                    break;
                case IMAGE:
                    bindImageMessage(holder, message);
                    break;
                case AUDIO:
                    bindAudioMessage(holder, message);
                    break;
                case VIDEO:
                    bindVideoMessage(holder, message);
                    break;
            }
        }
        // Applied to every bound row, whatever its type.
        ThemeStyler.styleTextViewSecondary(holder.timeText, null);
    }

    /**
     * Queues the load on DbExecutor's background path; the bitmap comes back through
     * ImageLoadCallback and SetBitmapTask.
     */
    private void loadImage(final String path, final ImageView target, final boolean initialLoad) {
        DbExecutor.runInBackground(new ImageLoadTask(this, path, target, initialLoad));
    }

    /**
     * Maps a view type code to its layout. For example, an audio message from someone else has
     * code 5 and gets the voice layout. Code 0, code -1 and any other unknown code all get the
     * user's own text layout.
     */
    private static int getLayoutForType(int viewType) {
        switch (viewType) {
            case TYPE_MESSAGE_OTHER:
                return R.layout.instabug_message_list_item;
            case TYPE_MESSAGE_AUDIO_MINE:
                return R.layout.instabug_message_list_item_voice_me;
            case TYPE_MESSAGE_AUDIO:
                return R.layout.instabug_message_list_item_voice;
            case TYPE_MESSAGE_VIDEO_MINE:
                return R.layout.instabug_message_list_item_video_me;
            case TYPE_MESSAGE_VIDEO:
                return R.layout.instabug_message_list_item_video;
            case TYPE_MESSAGE_IMAGE_MINE:
                return R.layout.instabug_message_list_item_img_me;
            case TYPE_MESSAGE_IMAGE:
                return R.layout.instabug_message_list_item_img;
            case TYPE_MESSAGE_MINE:
            default:
                return R.layout.instabug_message_list_item_me;
        }
    }

    /**
     * Used for video messages that carry imageUrl. Nothing is downloaded, so the spinner is hidden
     * and the play button shown at once.
     */
    private void bindImageContent(final ChatMessage message, final MessageViewHolder holder) {

        if (holder.videoProgress != null) {
            holder.videoProgress.setVisibility(View.GONE);
        }
        if (holder.playVideoButton != null) {
            holder.playVideoButton.setVisibility(View.VISIBLE);
        }
        if (holder.videoAttachment != null) {
            holder.videoAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler checks both the listener and the URL on tap, so a tap with
                    // either one null does nothing.
                    if (actionListener != null && message.getImageUrl() != null) {
                        actionListener.onImageClicked(message.getImageUrl());
                    }
                }
            });
        }
        if (message.getImageUrl() != null) {
            BitmapCallback newCallback = new BitmapCallback() {
                @Override
                public void onBitmap(Bitmap b) {
                    if (b != null && holder.videoThumbnail != null) {
                        holder.videoThumbnail.setImageBitmap(b);
                    }
                }
            };

            // The callback only touches the thumbnail if a non-null bitmap arrives and the row has
            // a thumbnail view.
            BitmapLoader.loadBitmap(message.getImageUrl(), newCallback);
        }


    }

    /**
     * The user's own voice bubbles get the tinted background and a tinted play button; others keep
     * the layout's colours.
     */
    private void bindAudioMessage(MessageViewHolder holder, ChatMessage message) {
        if (message.isMine()) {
            if (holder.audioAttachment != null) {
                ThemeStyler.applyBackground(holder.audioAttachment, createTintedDrawable(holder.audioAttachment));
            }
            if (holder.playAudioButton != null) {
                holder.playAudioButton.setColorFilter(tintFilter);
            }
        }
        if (holder.timeText != null)
            holder.timeText.setText(TimeFormatter.format(context, message.getTimestamp()));
        // Wires play and stop and the completion reset before the avatar load starts.
        bindAudioPlayer(message, holder);
        if (holder.senderAvatar != null && message.getAvatarUrl() != null) {

            loadImage(message.getAvatarUrl(), holder.senderAvatar, false);
        }
    }

    /**
     * Adds one accent-coloured, single-line button per action.
     */
    private void addActionButtons(ChatMessage message, MessageViewHolder holder) {
        ArrayList actions = message.getActions();
        // A null or empty action list adds nothing.
        if (actions != null && actions.size() > 0) {
            for (int i = 0; i < actions.size(); i++) {
                final ChatAction action = (ChatAction) actions.get(i);
                Button button = new Button(context);
                button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                button.setPadding(com.instabug.library.view.d_2.a(context, 8.0F), 0, com.instabug.library.view.d_2.a(context, 8.0F), 0);
                button.setText(action.getLabel());
                button.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                button.setBackgroundColor(ThemeSettings.getAccentColor());
                button.setMaxEms(30);
                button.setMaxLines(1);
                // Ids follow the list index, so three actions give buttons with ids 0, 1 and 2.
                button.setId(i);
                button.setOnClickListener(view -> onActionButtonClick(action, view));
                // Without an actions container the button is styled but never shown.
                if (holder.actionsContainer != null)
                    holder.actionsContainer.addView(button);
                ThemeStyler.styleButton(button, null);
            }
        }
    }

    /**
     * Only the user's own image bubbles get the tinted background. The attachment and its tap
     * handler are then set by bindOpenAction.
     */
    private void bindImageMessage(MessageViewHolder holder, ChatMessage message) {
        if (message.isMine()) {
            if (holder.imageAttachment != null) {
                ThemeStyler.applyBackground(holder.imageAttachment, createTintedDrawable(holder.imageAttachment));
            }
        }
        if (holder.timeText != null)
            holder.timeText.setText(TimeFormatter.format(context, message.getTimestamp()));
        bindOpenAction(message, holder);

        if (holder.senderAvatar != null && message.getAvatarUrl() != null) {

            loadImage(message.getAvatarUrl(), holder.senderAvatar, false);
        }
    }

    /**
     * Used for video messages without imageUrl. The download runs through DbExecutor's background
     * path, and only a successful download switches to the main thread to update the row.
     */
    private void bindVideoDownload(ChatMessage message, MessageViewHolder holder) {
        if (message.getMediaUrl() != null) {
            DbExecutor.runInBackground(new Runnable() {
                @Override
                public void run() {
                    String uri = message.getMediaUrl();
                    // mediaUrl is read again inside the task, so a value cleared after the outer
                    // check is caught here.
                    if (uri != null) {
                        AssetDownloader.download(AssetDownloader.buildRequest(context, uri, Attachment.AttachmentType.VIDEO), new AssetDownloader.Callback() {
                            @Override
                            public void onError(Throwable throwable) {
                                // On failure the error is only logged, and the row's progress and
                                // play views stay as they were.
                                SdkLogger.error("IBG-BR", "Asset Entity downloading got error: " + throwable.getMessage());
                            }

                            @Override
                            public void onSuccess(Attachment attachment) {

                                SdkLogger.debug("IBG-BR", "Asset Entity download succeeded: ");
                                DbExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The row may have been recycled for another message while
                                        // the download ran. Without this check the video would
                                        // show on the wrong row.
                                        if (holder.boundMessage != message) {
                                            return;
                                        }
                                        if (holder.videoProgress != null) {
                                            holder.videoProgress.setVisibility(View.GONE);
                                        }
                                        if (holder.playVideoButton != null) {
                                            holder.playVideoButton.setVisibility(View.VISIBLE);
                                        }
                                        BitmapCallback newCallback = new BitmapCallback() {
                                            @Override
                                            public void onBitmap(Bitmap b) {
                                                if (b != null && holder.videoThumbnail != null) {
                                                    holder.videoThumbnail.setImageBitmap(b);
                                                }
                                            }
                                        };

                                        // The thumbnail is built from the downloaded file's local
                                        // path, not from the remote URL.
                                        BitmapLoader.loadBitmap(attachment.getFile().getPath(), newCallback);
                                        if (holder.videoAttachment != null) {
                                            // This listener replaces any earlier one and opens the
                                            // local file path through onImageClicked.
                                            holder.videoAttachment.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    actionListener.onImageClicked(attachment.getFile().getPath());
                                                }
                                            });
                                        }

                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The user's own text bubbles get the tinted background. Other people's messages get action
     * buttons instead.
     */
    private void bindTextMessage(MessageViewHolder holder, ChatMessage message) {

        if (message.isMine()) {
            if (holder.bodyText != null) {
                ThemeStyler.applyBackground(holder.bodyText, createTintedDrawable(holder.bodyText));
            }
        } else {
            // Clears buttons a recycled row kept from an earlier message before adding this
            // message's actions.
            if (holder.actionsContainer != null)
                holder.actionsContainer.removeAllViews();
            if (message.hasActions())
                addActionButtons(message, holder);
        }
        if (holder.timeText != null)
            holder.timeText.setText(TimeFormatter.format(context, message.getTimestamp()));
        // The body text comes only from the caption.
        if (message.getCaption() != null)
            if (holder.bodyText != null)
                holder.bodyText.setText(message.getCaption());

        if (holder.senderAvatar != null && message.getAvatarUrl() != null) {

            loadImage(message.getAvatarUrl(), holder.senderAvatar, false);
        }
        ThemeStyler.styleTextView(holder.bodyText, null);
    }

    /**
     * A video message with imageUrl shows that image as its thumbnail. Without one, the video is
     * downloaded first.
     */
    private void bindVideoContent(ChatMessage message, MessageViewHolder holder) {
        if (message.getImageUrl() != null)
            bindImageContent(message, holder);
        else
            bindVideoDownload(message, holder);
    }

    /**
     * The user's own video bubbles tint the thumbnail background and the play button, then the
     * time and content are bound.
     */
    private void bindVideoMessage(MessageViewHolder holder, ChatMessage message) {
        if (message.isMine()) {
            if (holder.videoThumbnail != null) {
                ThemeStyler.applyBackground(holder.videoThumbnail, createTintedDrawable(holder.videoThumbnail));
            }
            if (holder.playVideoButton != null) {
                holder.playVideoButton.setColorFilter(tintFilter);
            }
        }
        if (holder.timeText != null)
            holder.timeText.setText(TimeFormatter.format(context, message.getTimestamp()));

        bindVideoContent(message, holder);

        // The avatar is loaded from the message's mediaUrl, and only when the row has an avatar
        // view.
        if (holder.senderAvatar != null && message.getMediaUrl() != null) {

            loadImage(message.getMediaUrl(), holder.senderAvatar, false);
        }
    }

    /**
     * Picks the audio source as mediaUrl, or imageUrl if mediaUrl is null, so the URL can be null
     * when both are.
     */
    private void bindAudioPlayer(ChatMessage message, MessageViewHolder holder) {
        final String audioUrl;
        if (message.getMediaUrl() != null)
            audioUrl = message.getMediaUrl();
        else audioUrl = message.getImageUrl();


        // Hides the loading spinner and shows the play button, so the row is ready as soon as it
        // is bound.
        if (holder.audioProgress != null && holder.audioProgress.getVisibility() == View.VISIBLE) {
            holder.audioProgress.setVisibility(View.GONE);
        }
        if (holder.playAudioButton != null && holder.playAudioButton.getVisibility() == View.GONE) {
            holder.playAudioButton.setVisibility(View.VISIBLE);
        }
        if (holder.audioAttachment != null)
            holder.audioAttachment.setOnClickListener(view -> toggleAudio(message, audioUrl, holder, view));

        // The callback is built with this row's audio URL. When playback ends it resets the
        // message to NONE and puts back the play icon.
        audioPlayer.registerCallback(new AudioPlayer.CompletionCallback(audioUrl) {
            @Override
            public void onComplete() {
                message.setPlaybackState(ChatMessage.PlaybackState.NONE);
                if (holder.playAudioButton != null) {
                    holder.playAudioButton.setImageResource(R.drawable.ibg_chat_ic_play);
                }
            }
        });
    }

    @Override
    public ChatMessage getItem(int position) {
        // Throws if position is out of range or the entry is not a ChatMessage.
        return (ChatMessage) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    /**
     * Combines kind and ownership into a code. For example, an image message from someone else
     * gives 3, and the same image sent by the user gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        int result;
        ChatMessage message = getItem(position);

        if (message.getType() != null) {
            switch (message.getType()) {
                case MESSAGE:
                    result = !message.isMine() ? TYPE_MESSAGE_OTHER : TYPE_MESSAGE_MINE;
                    break;
                case IMAGE:
                    result = !message.isMine() ? TYPE_MESSAGE_IMAGE : TYPE_MESSAGE_IMAGE_MINE;
                    break;
                case AUDIO:
                    result = !message.isMine() ? TYPE_MESSAGE_AUDIO : TYPE_MESSAGE_AUDIO_MINE;
                    break;
                case VIDEO:
                    result = !message.isMine() ? TYPE_MESSAGE_VIDEO : TYPE_MESSAGE_VIDEO_MINE;
                    break;
                default:
                    result = TYPE_UNHANDLED_OUT_TYPE;
                    break;
            }
        } else
            result = TYPE_UNHANDLED_OUT_TYPE;

        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a parent nothing is inflated or bound, and convertView comes back unchanged,
        // possibly null.
        if (parent == null) {
            return convertView;
        }

        int type = getItemViewType(position);
        MessageViewHolder holder;
        // Inflates and looks up child views only for a new row. The holder is saved as the tag so
        // later recycles skip findViewById.
        if (convertView == null) {
            int layoutResId = getLayoutForType(type);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row's tag holds the MessageViewHolder made when that row was inflated.
            holder = (MessageViewHolder) convertView.getTag();
        }
        try {
            bindItem(holder, getItem(position));
        } catch (Exception e) {
            // a row that fails to bind is shown as it is
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the eight codes 0 to 7 that map to layouts.
        return 8;
    }

    /**
     * Removes messages with a null type from the given list in place, then keeps that same list.
     * The caller's list changes too, and no change notification is sent here.
     */
    public void setItems(List items) {
        ChatMessage currentItem;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            currentItem = (ChatMessage) iterator.next();
            if (currentItem.getType() == null) {
                iterator.remove();
            }

        }
        this.items = items;
    }

    /**
     * Views are looked up once per inflated row. Any field can be null when the layout lacks that
     * id, which is why every binder null-checks before use.
     */
    public static class MessageViewHolder {
        public CircularImageView senderAvatar;
        public TextView timeText;
        public TextView bodyText;
        public ImageView imageAttachment;
        public ImageView playAudioButton;
        public FrameLayout audioAttachment;
        public ProgressBar audioProgress;
        public ImageView videoThumbnail;
        public ImageView playVideoButton;
        public FrameLayout videoAttachment;
        public ProgressBar videoProgress;
        public LinearLayout actionsContainer;
        public LinearLayout bubbleContainer;
        /**
         * The message last bound to this row, set by bindItem and compared by the video download
         * callback.
         */
        ChatMessage boundMessage;

        public MessageViewHolder(View itemView) {
            this.senderAvatar = itemView.findViewById(R.id.instabug_img_message_sender);
            this.timeText = itemView.findViewById(R.id.instabug_txt_message_time);
            this.bodyText = itemView.findViewById(R.id.instabug_txt_message_body);
            this.imageAttachment = itemView.findViewById(R.id.instabug_img_attachment);
            this.playAudioButton = itemView.findViewById(R.id.instabug_btn_play_audio);
            this.audioAttachment = itemView.findViewById(R.id.instabug_audio_attachment);
            this.audioProgress = itemView.findViewById(R.id.instabug_audio_attachment_progress_bar);
            this.videoThumbnail = itemView.findViewById(R.id.instabug_img_video_attachment);
            this.playVideoButton = itemView.findViewById(R.id.instabug_btn_play_video);
            this.videoAttachment = itemView.findViewById(R.id.instabug_video_attachment);
            this.videoProgress = itemView.findViewById(R.id.instabug_video_attachment_progress_bar);
            this.actionsContainer = itemView.findViewById(R.id.instabug_message_actions_container);
            this.bubbleContainer = itemView.findViewById(R.id.bubble_received_container);
        }
    }

    /**
     * Receives user taps: an action button's payload, an image or video path, and an attachment
     * URL.
     */
    public interface MessageActionListener {
        void onActionSelected(String payload);

        void onImageClicked(String body);

        void onAttachmentClicked(String uri);
    }

    // Background task for loading and rendering bitmap
    static class ImageLoadTask implements Runnable {
        /**
         * The adapter is held to reach its context, list view and initialScroll flag.
         */
        final MessageListAdapter adapter;
        final String path;
        final ImageView target;
        /**
         * True only for attachment images from bindOpenAction. Avatar loads pass false and never
         * scroll the list.
         */
        final boolean initialLoad;

        ImageLoadTask(MessageListAdapter adapter, String path, ImageView target, boolean initialLoad) {
            this.adapter = adapter;
            this.path = path;
            this.target = target;
            this.initialLoad = initialLoad;
        }

        @Override
        public void run() {
            // Runs on the background thread, passing the path and a callback that holds this task
            // to BitmapUtils.H.
            BitmapUtils.H(adapter.context, path, Attachment.AttachmentType.IMAGE,
                    new ImageLoadCallback(this));
        }
    }

    // Callback after bitmap is ready
    static class ImageLoadCallback implements BitmapUtils.OnBitmapReady {
        /**
         * Holds the task so the final step can reach the target view and the adapter.
         */
        final ImageLoadTask task;

        ImageLoadCallback(ImageLoadTask task) {
            this.task = task;
        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
            // The bitmap arrives off the main thread, so setting it on the view is posted to the
            // main thread.
            DbExecutor.runOnMainThread(new SetBitmapTask(this, bitmap));
        }

        @Override
        public void onBitmapFailedToLoad() {
        }
    }

    // Final task to set bitmap on main thread
    static class SetBitmapTask implements Runnable {
        final ImageLoadCallback callback;
        final Bitmap bitmap;

        SetBitmapTask(ImageLoadCallback callback, Bitmap bitmap) {
            this.callback = callback;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // Sets the bitmap on the view captured at request time, even if its row now shows
            // another message.
            callback.task.target.setImageBitmap(bitmap);
            // Scrolls only for the first initial load. For example, with 12 rows it selects index
            // 11 and then clears the flag, so later loads leave the scroll position alone.
            if (callback.task.initialLoad && callback.task.adapter.initialScroll) {
                callback.task.adapter.listView.setSelection(callback.task.adapter.getCount() - 1);
                callback.task.adapter.initialScroll = false;
            }
        }
    }

}
