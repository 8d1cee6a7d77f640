package com.github.bean.operation;

import java.util.List;

/**
 * The rewards page: daily sign-in and the novice and daily tasks. The flags are 1 for on.
 */
public class RewardSignBean {
    public SignBean sign;
    public TaskBean task;

    public static class SignBean {
        /**
         * Any value but 1 hides the automatic sign-in.
         */
        public int autoSignShow;
        public List<SignListBean> signList;

        public static class SignListBean {
            public String date;
            /**
             * Kept as text, so parse it before any arithmetic.
             */
            public String signPrizeAmount;
            /** 1 once the day is checked in. */
            public int signed;
        }
    }

    public static class TaskBean {
        public int noviceTaskIsShow;
        public int dailyTaskIsShow;
        public List<TaskItemBean> noviceTaskList;
        public List<TaskItemBean> dailyTaskList;

        /** isFinish 0 to do, 1 reward to claim, 2 claimed; specificType picks the page a task opens. */
        public static class TaskItemBean {
            public String taskId;
            public int taskType;
            /**
             * Boxed, so a task without this field keeps null rather than 0; unboxing it then
             * throws.
             */
            public Integer specificType;
            public int isFinish;
            public String prizeAmount;
        }
    }
}
