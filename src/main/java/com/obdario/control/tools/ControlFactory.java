/*
 * Static factory for TaskMessage: create and createDefault each return a new TaskMessage with arg1
 * set to false, and create's arguments leave the result unchanged, while the three empty methods
 * return null, so callers must check for null.
 */
package com.obdario.control.tools;

import com.obdario.control.task.TaskMessage;

public class ControlFactory {

    public static TaskMessage create(int msgarg1,String weburl,int msgarg2,int url,String otheritem){
        TaskMessage taskmsg=new TaskMessage();
        taskmsg.setArg1(false);

        return taskmsg;
    }

    public static TaskMessage createDefault(){
        TaskMessage taskmsg=new TaskMessage();
        taskmsg.setArg1(false);

        return taskmsg;
    }
    /**
     * 空任务，不处理
     */
    public static TaskMessage emptyById(int messageId){
        TaskMessage taskmsg=null;

        return taskmsg;

    }
    /**
     * 空任务，不处理
     */
    public static TaskMessage emptyByTag(String taskTag){
        return null;

    }
    /**
     * 空任务，不处理
     */
    public static TaskMessage emptyByTagAndId(String taskTag,int gettaskId){

        return null;

    }



}
