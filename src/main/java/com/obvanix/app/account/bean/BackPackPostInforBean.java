/*
 * Sorts a user's textbook shipments into three buckets: posted, not yet posted and cancelled. The
 * posted and unposted buckets are PostListBean objects, each holding a count, a reason and
 * TextBookBean items. The cancelled bucket is a PostCancleListBean whose list nests further
 * PostListBean groups. Access goes through plain getters and setters, and unset fields read as
 * null or zero.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class BackPackPostInforBean {

    private PostCancleListBean cancel_list;
    private PostListBean posted_list;
    private PostListBean unpost_list;

    public PostListBean getPosted_list() {
        return posted_list;
    }

    public void setPosted_list(PostListBean posted_list) {
        this.posted_list = posted_list;
    }

    public PostListBean getUnpost_list() {
        return unpost_list;
    }

    public void setUnpost_list(PostListBean unpost_list) {
        this.unpost_list = unpost_list;
    }

    public PostCancleListBean getCancel_list() {
        return cancel_list;
    }

    public void setCancel_list(PostCancleListBean cancel_list) {
        this.cancel_list = cancel_list;
    }

    /**
     * One bucket of textbooks. count is stored apart from list, so nothing here keeps it equal to
     * list.size().
     */
    public static class PostListBean {

        private int count;
        private String reason;
        private List<TextBookBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<TextBookBean> getList() {
            return list;
        }

        public void setList(List<TextBookBean> list) {
            this.list = list;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }


    /**
     * Cancelled entries sit one level deeper than in the other buckets: each entry is itself a
     * PostListBean with its own reason and books.
     */
    public static class PostCancleListBean {

        private int count;
        private List<PostListBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<PostListBean> getList() {
            return list;
        }

        public void setList(List<PostListBean> list) {
            this.list = list;
        }

    }
}
