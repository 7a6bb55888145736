// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.comments;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.stream.Description;

/** One comment; its name is the author's name, its url the video's. */
public class CommentsInfoItem extends InfoItem {
    private Description commentText = Description.EMPTY_DESCRIPTION;
    private String uploaderName;
    private List<Image> uploaderAvatars = new ArrayList<>();
    private String textualUploadDate;
    private int likeCount = -1;
    private int replyCount = -1;

    /**
     * This stub takes only the url and name; the NewPipe extractor's constructor also takes a
     * service id and passes the comment info type to InfoItem.
     */
    public CommentsInfoItem(String url, String name) {
        super(url, name);
    }

    public Description getCommentText() {
        return commentText;
    }

    public void setCommentText(Description commentText) {
        this.commentText = commentText;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public List<Image> getUploaderAvatars() {
        return uploaderAvatars;
    }

    public void setUploaderAvatars(List<Image> uploaderAvatars) {
        this.uploaderAvatars = uploaderAvatars;
    }

    public String getTextualUploadDate() {
        return textualUploadDate;
    }

    public void setTextualUploadDate(String textualUploadDate) {
        this.textualUploadDate = textualUploadDate;
    }

    /** Likes, or -1 when hidden or unknown. */
    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /** Replies, or -1 when unknown. */
    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
