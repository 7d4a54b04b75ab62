/*
 * Maps each personalized entry point to the adapter class built for it and to the string that
 * selects it in fragment arguments.
 */
package com.obrilor.video.fragment;

import com.obrilor.video.adapter.GuessYouLikeAggregateAdapter;
import com.obrilor.video.adapter.GuessYouLikeV5Adapter;
import com.obrilor.video.adapter.GuessYouLikeV7Adapter;

public enum PersonalizeEntranceType {
	
	PERSONAL_CENTER(GuessYouLikeV7Adapter.class, "personal_center"), 
	AGGREGATE(GuessYouLikeAggregateAdapter.class, "aggregate"), 
	OTHER(GuessYouLikeV5Adapter.class, "other");
	
	PersonalizeEntranceType(Class<?> type, String name) {
		mType = type;
		mName = name;
	}
	
	private Class<?> mType;
	private String mName;
	
	/**
	 * The setters change the single shared enum constant, so every later user of that constant
	 * sees the new class or name.
	 */
	public void setType(Class<?> type) {
		mType = type;
	}
	
	public Class<?> getType() {
		return mType;
	}
	
	public void setName(String name) {
		mName = name;
	}
	
	public String getName() {
		return mName;
	}

}
