/*
 * Base for Runnables that carry an optional payload object; run simply hands off to the subclass's
 * proc.
 */
package com.obrilor.common.task;

public abstract class FSTask implements Runnable {
    protected Object obj = null;

    public FSTask(){}

    public FSTask(Object obj){
        this.obj = obj;
    }

    public Object getObj(){
        return obj;
    }

    @Override
    public void run() {
        proc();
    }

    public abstract void proc();
}
