/*
 * Listens to the orientation sensor, turns its readings into one of four states, and reports each
 * state change to a callback. init must run before start, because start uses the SensorManager
 * that init stores. start registers the first orientation sensor at UI rate and stop unregisters
 * it. onSensorChanged classifies roll and pitch, and notifyChange passes a state on only when it
 * differs from the last one recorded.
 */
package com.obrilor.common.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * 使用方向传感器监听设备方向改变
 */
public class OritationSensorUtil implements SensorEventListener
{
	public enum ORITATION_STATE
	{
		IDAL, FLAT,
		VERTIAL_LEFT, VERTIAL_RIGHT
	}

	public static interface OritationSensorCallback
	{
		public void onChange(ORITATION_STATE oritation);
	}

	private SensorManager sensorManager;

	private OritationSensorCallback callback;
	private float _srcDegree = 0;
	private ORITATION_STATE oritationState = ORITATION_STATE.IDAL;
	private boolean mRegisteredSensor;

	public OritationSensorUtil()
	{
	}

	public void init(Activity activity, OritationSensorCallback callback)
	{
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		this.callback = callback;
	}

	public void start()
	{
			List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
			// Only the first orientation sensor is registered; when none exists nothing is
			// registered and stop does nothing.
			if (sensorList.size() > 0)
			{
				Sensor sensor = sensorList.get(0);
				mRegisteredSensor = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
				mRegisteredSensor = true;
			}
	}

	public void stop()
	{
		if (mRegisteredSensor)
		{
			sensorManager.unregisterListener(this);
			mRegisteredSensor = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// For TYPE_ORIENTATION, values[0] is azimuth, values[1] pitch and values[2] roll, all in
		// degrees.
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
		{
			float yStress = event.values[1];
			float xStress = event.values[0];
			float zStress = event.values[2];

			// Roll is tested before pitch, so a roll beyond 50 in either direction wins: roll 60
			// with pitch -80 gives VERTIAL_LEFT. A reading that matches none of the three tests
			// reports nothing and keeps the last state.
			if (zStress > 50)
			{
				notifyChange(ORITATION_STATE.VERTIAL_LEFT);

			}
			else if (zStress < -50)
			{
				notifyChange(ORITATION_STATE.VERTIAL_RIGHT);
			}
			else if(yStress < -45)
			{
				notifyChange(ORITATION_STATE.FLAT);
			}
		}
	}

	private void notifyChange(ORITATION_STATE tempState)
	{
		// The state is recorded only when a callback exists, so without one it stays IDAL and no
		// change is remembered.
		if (tempState != oritationState)
		{
			if (this.callback != null)
			{
				oritationState = tempState;
				this.callback.onChange(oritationState);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}
}
