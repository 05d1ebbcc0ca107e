/*
 * Models a nested tree of plain values in which CpLevelBean wraps one DataBean, and DataBean
 * splits into a LevelBean section and a TaskBean section that are filled and read independently.
 * LevelBean gathers one LevelInfoBean record, an UpgradeMethodBean tag-and-url pair, a
 * CpButtonBean and two lists: one of LevelListBean ranges and one of LevelValueListBean name/value
 * rows. TaskBean holds groups of type ListBeanX, and each group has its own list of ListBean task
 * entries. No class computes anything. Each getter returns exactly the reference its setter last
 * stored, so every field is null until set and callers must null-check at each step down the tree.
 */
package com.obdario.cp.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Root wrapper whose only own state is data. getData returns null until setData has been called,
 * so code reading getData().getLevel() must check for null first.
 */
public class CpLevelBean extends CommonTagBean {

    /**
     * Kept fixed so that adding or removing fields stays compatible with instances serialized
     * earlier; changing the number makes Java reject those older forms with InvalidClassException.
     */
    private static final long serialVersionUID = 252660778603390374L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload root with two independent sections. level and task are set separately, so either can
     * be null while the other is present.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -5319023726572284156L;

        private LevelBean level;
        private TaskBean task;

        public LevelBean getLevel() {
            return level;
        }

        public TaskBean getTask() {
            return task;
        }
        public void setLevel(LevelBean level) {
            this.level = level;
        }

        public void setTask(TaskBean task) {
            this.task = task;
        }

        /**
         * Level section made of one LevelInfoBean record, an UpgradeMethodBean, a CpButtonBean and
         * two lists. None of the five parts depends on another, and any of them may be null.
         */
        public static class LevelBean implements Serializable {
            private static final long serialVersionUID = -3298082836704645469L;

            private CpButtonBean cp_value_button;
            private LevelInfoBean level_info;

            private UpgradeMethodBean upgrade_method;
            /**
             * getLevel_list returns this very List, not a copy, so sorting or removing entries
             * through the getter changes what every other holder of this LevelBean sees.
             */
            private List<LevelListBean> level_list;
            private List<LevelValueListBean> level_value_list;

            public CpButtonBean getCp_value_button() {
                return cp_value_button;
            }

            public LevelInfoBean getLevel_info() {
                return level_info;
            }

            public UpgradeMethodBean getUpgrade_method() {
                return upgrade_method;
            }

            public List<LevelListBean> getLevel_list() {
                return level_list;
            }

            public List<LevelValueListBean> getLevel_value_list() {
                return level_value_list;
            }
            public void setCp_value_button(CpButtonBean cp_value_button) {
                this.cp_value_button = cp_value_button;
            }

            public void setLevel_info(LevelInfoBean level_info) {
                this.level_info = level_info;
            }

            public void setUpgrade_method(UpgradeMethodBean upgrade_method) {
                this.upgrade_method = upgrade_method;
            }

            public void setLevel_list(List<LevelListBean> level_list) {
                this.level_list = level_list;
            }

            public void setLevel_value_list(List<LevelValueListBean> level_value_list) {
                this.level_value_list = level_value_list;
            }

            /**
             * A tag string paired with a url string. Neither is checked here, so url may be null,
             * empty or malformed and must be validated before it is opened.
             */
            public static class UpgradeMethodBean implements Serializable{
                private static final long serialVersionUID = 4298956926719333585L;

                private String tag;
                private String url;

                public String getTag() {
                    return tag;
                }

                public String getUrl() {
                    return url;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * One entry of level_list. Its bounds min and max are Strings, so a range test must
             * parse them: compared as text, "9".compareTo("10") is positive, which would wrongly
             * place 9 above a range of 9 to 10.
             */
            public static class LevelListBean implements Serializable{
                private static final long serialVersionUID = 4023601210583218530L;

                private String icon;
                private String name;
                /**
                 * Lower bound as text. Null or non-numeric content makes Integer.parseInt throw
                 * NumberFormatException, so parse defensively; the same holds for max.
                 */
                private String min;
                private String max;
                private String tag;
                /**
                 * Rewards as plain strings in list order. Like the other list getters,
                 * getReward_list hands out the stored list itself.
                 */
                private List<String> reward_list;

                public String getIcon() {
                    return icon;
                }

                public String getName() {
                    return name;
                }

                public String getMin() {
                    return min;
                }

                public String getMax() {
                    return max;
                }

                public String getTag() {
                    return tag;
                }

                public List<String> getReward_list() {
                    return reward_list;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setMin(String min) {
                    this.min = min;
                }

                public void setMax(String max) {
                    this.max = max;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setReward_list(List<String> reward_list) {
                    this.reward_list = reward_list;
                }
            }

            /**
             * A name and a value, both kept as text exactly as set; nothing here parses, trims or
             * formats the value.
             */
            public static class LevelValueListBean implements Serializable {
                private static final long serialVersionUID = 1603196998936059807L;

                private String name;
                private String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Single level record of four Strings: icon, level, level_name and value. Because
             * level is a String, compare it with equals rather than ==, since two equal texts can
             * be distinct String objects.
             */
            public static class LevelInfoBean implements Serializable {
                private static final long serialVersionUID = -3254916844496779521L;

                private String icon;
                private String level;
                private String level_name;
                private String value;

                public String getIcon() {
                    return icon;
                }

                public String getLevel() {
                    return level;
                }

                public String getLevel_name() {
                    return level_name;
                }

                public String getValue() {
                    return value;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public void setLevel_name(String level_name) {
                    this.level_name = level_name;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

        }

        /**
         * Task section holding a title, a title_right_text and a list of groups. Nesting is two
         * levels deep, so one task entry is reached as
         * getTask().getList().get(i).getList().get(j), and each step can return null.
         */
        public static class TaskBean implements Serializable{
            private static final long serialVersionUID = 5672531880647531677L;
            private String title;
            private String title_right_text;
            private List<ListBeanX> list;

            public String getTitle() {
                return title;
            }

            public String getTitle_right_text() {
                return title_right_text;
            }

            public List<ListBeanX> getList() {
                return list;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitle_right_text(String title_right_text) {
                this.title_right_text = title_right_text;
            }

            public void setList(List<ListBeanX> list) {
                this.list = list;
            }

            /**
             * One group of task entries, labelled by key and name. Nothing enforces unique keys
             * across the groups in TaskBean.list, so a lookup by key must decide what to do when
             * two groups share one.
             */
            public static class ListBeanX implements Serializable {
                private static final long serialVersionUID = 6236342630025297350L;
                private String key;
                private String name;

                /**
                 * Entries of this group. A group can hold an empty list or null, and the two cases
                 * behave differently when iterating.
                 */
                private List<ListBean> list;

                public String getKey() {
                    return key;
                }

                public String getName() {
                    return name;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                /**
                 * One task entry made of sixteen Strings. Even fields such as reward_num, status,
                 * button_status, display and sort are text, so every numeric or flag check on them
                 * needs explicit parsing or string comparison.
                 */
                public static class ListBean implements Serializable {
                    private static final long serialVersionUID = -5713692712511417955L;

                    private String id;
                    private String task_type;
                    private String title;
                    private String subtitle;
                    private String reward_desc;
                    /**
                     * Reward amount as text. Arithmetic needs Integer.parseInt or similar, which
                     * throws NumberFormatException on null, empty or non-digit text.
                     */
                    private String reward_num;
                    private String optime;
                    private String icon;
                    private String task_name;
                    private String button_text;
                    private String button_status;
                    /**
                     * Compared as text, so test it through a literal's equals method, which
                     * returns false for a null status instead of throwing.
                     */
                    private String status;
                    private String condition;
                    private String tag;
                    private String display;
                    /**
                     * Ordering key as text. Sorting entries by the raw string puts "10" before
                     * "2"; parse to a number first to get 2 before 10.
                     */
                    private String sort;

                    public String getId() {
                        return id;
                    }

                    public String getTask_type() {
                        return task_type;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getSubtitle() {
                        return subtitle;
                    }

                    public String getReward_desc() {
                        return reward_desc;
                    }

                    public String getReward_num() {
                        return reward_num;
                    }

                    public String getOptime() {
                        return optime;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public String getTask_name() {
                        return task_name;
                    }

                    public String getButton_text() {
                        return button_text;
                    }

                    public String getButton_status() {
                        return button_status;
                    }

                    public String getStatus() {
                        return status;
                    }

                    public String getCondition() {
                        return condition;
                    }

                    public String getTag() {
                        return tag;
                    }

                    public String getDisplay() {
                        return display;
                    }

                    public String getSort() {
                        return sort;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setTask_type(String task_type) {
                        this.task_type = task_type;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public void setSubtitle(String subtitle) {
                        this.subtitle = subtitle;
                    }

                    public void setReward_desc(String reward_desc) {
                        this.reward_desc = reward_desc;
                    }

                    public void setReward_num(String reward_num) {
                        this.reward_num = reward_num;
                    }

                    public void setOptime(String optime) {
                        this.optime = optime;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }

                    public void setTask_name(String task_name) {
                        this.task_name = task_name;
                    }

                    public void setButton_text(String button_text) {
                        this.button_text = button_text;
                    }

                    public void setButton_status(String button_status) {
                        this.button_status = button_status;
                    }

                    public void setStatus(String status) {
                        this.status = status;
                    }

                    public void setCondition(String condition) {
                        this.condition = condition;
                    }

                    public void setTag(String tag) {
                        this.tag = tag;
                    }

                    public void setDisplay(String display) {
                        this.display = display;
                    }

                    public void setSort(String sort) {
                        this.sort = sort;
                    }
                }
            }

        }
    }
}
