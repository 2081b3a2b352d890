/*
 * Data holder for a courseware list: the outer object wraps one list, each entry describes a
 * courseware with ids, name, source file, type and counts, and each entry carries its own list of
 * image paths. All members are plain fields with matching getters and setters and no checks, so
 * nothing here validates or orders the data.
 */
package com.fentaro.livettxn.http.bean;

import java.util.List;

/**
 * Description : 课件列表 Bean
 */
public class CourseWareListBean {

    /**
     * Stays null until set; an empty list and an unset one are different states that callers must
     * both handle.
     */
    private List<CoursewareListBean> coursewareList;

    public List<CoursewareListBean> getCoursewareList() {
        return coursewareList;
    }

    public void setCoursewareList(List<CoursewareListBean> coursewareList) {
        this.coursewareList = coursewareList;
    }

    /**
     * Static, so entries can be created without an outer CourseWareListBean instance.
     */
    public static class CoursewareListBean {
        private String id;
        private String live_id;
        private String courseware_name;
        private String courseware_source_file;
        /**
         * The int fields courseware_type, order_num and file_num read 0 when never set,
         * indistinguishable from a real 0.
         */
        private int courseware_type;
        private String courseware_home_img;
        private int order_num;
        private int file_num;
        /**
         * Nothing here ties file_num to this list's size; the two are stored independently.
         */
        private List<ImgPathListBean> imgPathList;

        public String getLive_id() {
            return live_id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public String getCourseware_name() {
            return courseware_name;
        }

        public void setCourseware_name(String courseware_name) {
            this.courseware_name = courseware_name;
        }

        public String getCourseware_source_file() {
            return courseware_source_file;
        }

        public void setCourseware_source_file(String courseware_source_file) {
            this.courseware_source_file = courseware_source_file;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCourseware_type() {
            return courseware_type;
        }

        public void setCourseware_type(int courseware_type) {
            this.courseware_type = courseware_type;
        }

        public int getOrder_num() {
            return order_num;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public int getFile_num() {
            return file_num;
        }

        public void setFile_num(int file_num) {
            this.file_num = file_num;
        }

        public String getCourseware_home_img() {
            return courseware_home_img;
        }

        public void setCourseware_home_img(String courseware_home_img) {
            this.courseware_home_img = courseware_home_img;
        }


        public List<ImgPathListBean> getImgPathList() {
            return imgPathList;
        }

        public void setImgPathList(List<ImgPathListBean> imgPathList) {
            this.imgPathList = imgPathList;
        }


        /**
         * order_num exists at this level too, separate from the courseware's own order_num.
         */
        public static class ImgPathListBean {
            private String img_path;
            private int order_num;

            /**
             * img_path is returned exactly as stored, with no path handling.
             */
            public String getImg_path() {
                return img_path;
            }

            public void setImg_path(String img_path) {
                this.img_path = img_path;
            }

            public int getOrder_num() {
                return order_num;
            }

            public void setOrder_num(int order_num) {
                this.order_num = order_num;
            }
        }
    }
}
