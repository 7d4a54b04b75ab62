/*
 * Runnable base whose run() calls the subclass's proc(), with an optional attached object.
 */
package com.obrilor.video.task;

public abstract class FSTask implements Runnable{
	public FSTask(Object obj) {
		this.obj = obj;
	}

	public FSTask(){
		
	}
	public Object obj = null;


	public Object getObj() {
		return obj;
	}
	public abstract void proc();

	@Override
	public void run() {
		proc();
	}
	
}
