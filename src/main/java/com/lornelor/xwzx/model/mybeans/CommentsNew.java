/*
 * Maps the comment answer: result holds one page of RecordsBean comments with the article's total.
 * A RecordsBean is written to a Parcel together with its replies, each of which goes through
 * SubCommentBean's own writeToParcel and CREATOR, and its like state and counts can be changed in
 * place. Its equality and hash use commentId alone, so a copy whose counts changed still matches
 * the original entry.
 */
package com.lornelor.xwzx.model.mybeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Comments of an article. A RecordsBean is one comment with its first replies; it comes back
 * from the reply screen as a Parcelable under "EXTRA" and is matched to the shown one by its id.
 */
public class CommentsNew {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of comments and the article's comment count.
     */
    public static class ResultBean {

        private List<RecordsBean> records;
        /**
         * The article's comment count, not the size of records; one page can hold fewer.
         */
        private int total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public static class RecordsBean implements Parcelable {

            private String commentId;
            private String nickName;
            private String comment;
            private String createTime;
            private String icon;
            private boolean likesFlag;
            private int likesNum;
            private int replyNum;
            private List<SubCommentBean> subComment;

            public RecordsBean() {
            }

            /**
             * Reads in the same order writeToParcel writes: five strings, a byte, two ints, then
             * the reply list; any change has to be made in both places.
             */
            protected RecordsBean(Parcel in) {
                commentId = in.readString();
                nickName = in.readString();
                comment = in.readString();
                createTime = in.readString();
                icon = in.readString();
                // The boolean travels as a byte: writeToParcel writes 1 for true and 0 for false,
                // and any nonzero byte reads back as true.
                likesFlag = in.readByte() != 0;
                likesNum = in.readInt();
                replyNum = in.readInt();
                // Each reply is rebuilt through SubCommentBean.CREATOR; a null list written by
                // writeTypedList stays null here.
                subComment = in.createTypedArrayList(SubCommentBean.CREATOR);
            }

            public String getCommentId() {
                return commentId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getComment() {
                return comment;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getIcon() {
                return icon;
            }

            public boolean isLikesFlag() {
                return likesFlag;
            }

            /**
             * The setters change only this object; nothing here keeps likesFlag and likesNum in
             * step, so they can disagree if only one of them is set.
             */
            public void setLikesFlag(boolean likesFlag) {
                this.likesFlag = likesFlag;
            }

            public int getLikesNum() {
                return likesNum;
            }

            public void setLikesNum(int likesNum) {
                this.likesNum = likesNum;
            }

            public int getReplyNum() {
                return replyNum;
            }

            public void setReplyNum(int replyNum) {
                this.replyNum = replyNum;
            }

            public List<SubCommentBean> getSubComment() {
                return subComment;
            }

            /**
             * One comment is the same as another when the ids match, so an updated copy finds
             * the row it came from.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                RecordsBean that = (RecordsBean) o;
                // A comment whose commentId is null equals no other object, not even another
                // null-id comment; the same object still matches through the identity check above.
                return commentId != null && commentId.equals(that.commentId);
            }

            @Override
            public int hashCode() {
                // Built from the same commentId as equals, so equal comments share a hash; a null
                // id hashes to 0.
                return commentId != null ? commentId.hashCode() : 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(commentId);
                dest.writeString(nickName);
                dest.writeString(comment);
                dest.writeString(createTime);
                dest.writeString(icon);
                dest.writeByte((byte) (likesFlag ? 1 : 0));
                dest.writeInt(likesNum);
                dest.writeInt(replyNum);
                // Written last, so the reply list is also read last.
                dest.writeTypedList(subComment);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Rebuilds the comment coming back under "EXTRA" as a new object, so it is found in a
             * list through equals, not by identity.
             */
            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel in) {
                    return new RecordsBean(in);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    return new RecordsBean[size];
                }
            };

            /**
             * A reply shown under a comment.
             */
            public static class SubCommentBean implements Parcelable {

                private String nickname;
                private String comment;

                public SubCommentBean() {
                }

                /**
                 * Reads nickname then comment, the order writeToParcel uses.
                 */
                protected SubCommentBean(Parcel in) {
                    nickname = in.readString();
                    comment = in.readString();
                }

                public String getNickname() {
                    return nickname;
                }

                public String getComment() {
                    return comment;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(nickname);
                    dest.writeString(comment);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<SubCommentBean> CREATOR = new Creator<SubCommentBean>() {
                    @Override
                    public SubCommentBean createFromParcel(Parcel in) {
                        return new SubCommentBean(in);
                    }

                    @Override
                    public SubCommentBean[] newArray(int size) {
                        return new SubCommentBean[size];
                    }
                };
            }
        }
    }
}
