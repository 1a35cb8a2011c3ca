/*
 * Estimates how much battery this app has used by reading the platform's hidden battery statistics
 * through reflection and turning them into power figures. run calls calcBatteryUsage, which calls
 * load, prices each uid's CPU, wakelock, data, Wi-Fi and sensor time, and keeps this app's figure
 * in mmsPower. run then calls addMiscUsage, which adds the phone, screen, Wi-Fi, idle and cell
 * radio totals to the shared mTotalPower, mMaxPower and powerMap fields. run finally stores this
 * app's share of mTotalPower as a percentage in stats, along with an absolute figure scaled by the
 * battery capacity reading. addWiFiUsage relies on mAppWifiRunning and mWifiPower, which
 * calcBatteryUsage fills, so that order of calls must be kept.
 */
package com.zenrivio.apps.easmail.appstatistics;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs once as a background thread; each instance holds running totals in fields, so a new
 * instance is needed for each measurement.
 */
public class MonitorBatteryUsage extends Thread {
	
	
	/**
	 * Each lookup below resolves these names with Class.forName when it runs, so a missing class
	 * or method becomes an exception that the enclosing try catches.
	 */
	private static final String M_BATTERY_INFO_CLASS = "com.android.internal.app.IBatteryStats";
	private static final String BATTERY_STATS_IMPL_CLASS = "com.android.internal.os.BatteryStatsImpl";
	private static final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
	private static final String UID_CLASS = "android.os.BatteryStats$Uid";
	private static final String PROC_CLASS = "android.os.BatteryStats$Uid$Proc";
	private static final String SENSOR_CLASS = "android.os.BatteryStats$Uid$Sensor";
	
	
	private static final String BATTERY_STATS_TIMER_CLASS = "android.os.BatteryStats$Timer";
	private static final String BATTERY_STATS_CLASS = "android.os.BatteryStats";
	
	
	/** Stats from device. */
	private Object mStats;
	
	/**
	 * Built in load; its getAveragePower supplies every power constant used here, and the
	 * two-argument form takes a speed-step or signal-strength index.
	 */
	private Object mPowerProfile;
	
	/**
	 * Set only for the uid that getMMSUid returns; it stays 0 when no uid matches, which makes the
	 * relative usage 0.
	 */
	private double mmsPower = 0;
	
	/**
	 * Any true value when run checks it stops anything from being written to stats.
	 */
	private boolean mCalcFailed = false;
	
	/**
	 * getMMSUid matches this as a substring of process names, so any process whose name contains
	 * it counts.
	 */
	private String mmsPackageName = "com.zenrivio.apps.easmail";
	
	
	private MMS_Monitor_Statistics stats;
	private Context context;
	/**
	 * mMaxPower tracks the largest single contributor. mTotalPower is the denominator of the
	 * relative usage and leaves out uids 1010 and 2000, which go to mWifiPower and mBluetoothPower
	 * instead.
	 */
	double mMaxPower = 0;
	double mTotalPower = 0;
    double mWifiPower = 0;
    double mBluetoothPower = 0;
    
    /**
     * Keyed by uid text or a component label such as "Display"; values are stored as
     * Double.toString text.
     */
    private Map<String, String> powerMap;
    

    /**
     * Sum of per-uid Wi-Fi running milliseconds, subtracted from the global running time in
     * addWiFiUsage so that time is not priced twice.
     */
    long mAppWifiRunning = 0;
	
	
	public MonitorBatteryUsage(MMS_Monitor_Statistics stats, Context c){
		this.stats = stats;
		this.context = c;
		this.powerMap = new HashMap<String, String>();
	}
	
	
	
	//battery capacity is various from models thats why here we need to get battery
	//capicity and use as a formula
	// ((100 - current_battery_level) * relative_battery_usage_by_MMS)/100 = Absolute battery Utilization by MMS
	private double getAbsoluteBatteryUse(double level, double diff)
	{
		
	// The level passed in comes from getBatteryCapacity. Example: level 80 and diff 5 give
	// (100-80)*5/100 = 1.0, while level 90 and diff 2.5 give 0.25.
	double batteryUse = 100 - level;
	
	batteryUse = (batteryUse * diff)/ 100;
	

	// Values under 1 keep three decimals so small figures do not round to zero, for example
	// 0.01234 becomes 0.012; larger values keep two, for example 3.456 becomes 3.46.
	if(batteryUse < 1) 
		batteryUse = Math.round(batteryUse * 1000) / 1000.0;
	else 
		batteryUse = Math.round(batteryUse * 100) / 100.0;
			
	return batteryUse;
		
	}
	
	
	//get current battery capacity
	private int getBatteryCapacity()
	{
		// Stays -1 when the command fails or its first line is not an integer; a null line makes
		// parseInt throw, and that exception is swallowed.
		int batteryCapa = -1;
		  java.lang.Process process = null;
	        BufferedReader br = null;
	        try {
	            // Only the first line of the cat process output is parsed.
	            process = Runtime.getRuntime().exec("cat /sys/class/power_supply/battery/capacity");
	            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
	            
	           String line = br.readLine();
	           batteryCapa = Integer.parseInt(line);
	          
	        } catch (Exception e) {
	            
	        }
	        
	        // Runs on both the success and failure paths so the reader is closed and the process
	        // destroyed either way.
	        try {
	            if (br != null)
	                br.close();
	        } catch (Exception e) {
	        }
	        if (process != null)
	            process.destroy();
	        return batteryCapa;
	}
	
	
	
	

	@Override
	public void run() {

		try {

			
			calcBatteryUsage();
			addMiscUsage();
			// Checked only after both steps, since mCalcFailed can be set by calcBatteryUsage or
			// by addMiscUsage.
			if (mCalcFailed)
				return;
			// Example: mmsPower 3 and mTotalPower 200 give 1.5, which is kept to two decimals.
			double relativeBatUsage = ((this.mmsPower *100)/this.mTotalPower);

			if (relativeBatUsage < 1) 
				relativeBatUsage = Math.round(relativeBatUsage
						* 1000) / 1000.0;
			else 
				relativeBatUsage = Math.round(relativeBatUsage
						* 100) / 100.0;

			stats.setRelativeBatteryUsage(relativeBatUsage);
			
			
			// The -1 failure value from getBatteryCapacity leaves the absolute usage unset.
			int batEffectedLevel = getBatteryCapacity();
			if (batEffectedLevel >= 0) {
				// The capacity reading is passed as the level argument.
				double absoluteBatUse = getAbsoluteBatteryUse(batEffectedLevel, relativeBatUsage);
				
				stats.setAbsoluteBatteryUsage(absoluteBatUse);
			}
			
		

		} catch (Exception e) {

		}

		

	}
	
	
	
	 //get mms uid from activity
    private int getMMSUid() throws Exception {
        // Returns the uid of the first running process whose name contains mmsPackageName, or -1
        // when none does.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        List<Integer> uids = new ArrayList<Integer>();

        
        for (int i = 0; i < runningApps.size(); i++) {
            ActivityManager.RunningAppProcessInfo appProcInfo = runningApps.get(i);

           //To filter this app from all processes
             if(appProcInfo.processName.contains(this.mmsPackageName))
            	 return appProcInfo.uid;
         

        }
        
        return -1;
    }
	
	
    //get battery realtime
    private long computeBatteryRealTime() throws Exception {

        Method computeRealBatt = Class.forName(BATTERY_STATS_IMPL_CLASS).getMethod(
                "computeBatteryRealtime", long.class, int.class);

        // Passes the elapsed realtime in microseconds with a which argument of 0. The microsecond
        // result is used as the now value for the timer queries.
        return (Long) computeRealBatt.invoke(this.mStats, SystemClock.elapsedRealtime() * 1000, 0);
    }
    
    
    
	
    
	
	//load statstics 
	private void load() {
		
		  // Gets the battery service binder by name, asks it for the parcelled statistics and
		  // rebuilds a BatteryStatsImpl through its CREATOR. Any failure is swallowed and leaves
		  // mStats or mPowerProfile null, so later reflective calls throw and mCalcFailed stays
		  // true.
		  try {
				//get IBattaryStats class
					
				Class<?> m_IBatteryStatsClass = Class.forName(M_BATTERY_INFO_CLASS + "$Stub");
				Method method_asInterface = m_IBatteryStatsClass
				.getDeclaredMethod("asInterface",new Class[] { IBinder.class });
				
				//get service manager
				Class<?> serviceManagerClass = Class
				.forName("android.os.ServiceManager");
				Method method_getService = serviceManagerClass.getMethod(
				"getService", new Class[] { String.class });
				//get battery info
				Object m_IBatteryStatsObj = method_asInterface.invoke(null,
				method_getService.invoke(null, "batteryinfo"));
				//get BattaryStatsImpl
				Method method_getStatistics = Class.forName(M_BATTERY_INFO_CLASS).getMethod(
				"getStatistics", new Class[] {});
				byte[] data = (byte[]) method_getStatistics.invoke(
				m_IBatteryStatsObj, new Object[] {});

				Parcel parcel = Parcel.obtain();
				parcel.unmarshall(data, 0, data.length);
				// unmarshall leaves the read position at the end of the data, so it must be
				// rewound before createFromParcel reads it.
				parcel.setDataPosition(0);
				mStats = Class
				.forName(BATTERY_STATS_IMPL_CLASS)
				.getField("CREATOR")
				.getType()
				.getMethod("createFromParcel", Parcel.class)
				.invoke(Class.forName(BATTERY_STATS_IMPL_CLASS)
				.getField("CREATOR").get(null), parcel);
				parcel.recycle();
				
				
				//create PowerProfile
				mPowerProfile = Class.forName(POWER_PROFILE_CLASS)
				.getConstructor(new Class[]{Context.class}).newInstance(context);
				
			} catch (Exception e) { }
				 
				

		
	}
	
	
	
	//calculate battery usage
	  public void calcBatteryUsage() {
		 
		 
		  try {
				
			 
				// Set before any work and cleared only after every uid has been processed, so an
				// exception anywhere in between leaves the calculation marked as failed.
				mCalcFailed = true;
				load();
				
				
				//get MMS uid
				int mmsUid = getMMSUid();
				
				
				SensorManager mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
				
				
				// The power for each speed step is read once into power_cpu_normal;
				// cpu_speed_steps is scratch space that each process overwrites.
				int cpu_speeds = (Integer) Class.forName(POWER_PROFILE_CLASS)
						.getMethod("getNumSpeedSteps").invoke(mPowerProfile);

				double[] power_cpu_normal = new double[cpu_speeds];
				long[] cpu_speed_steps = new long[cpu_speeds];
				for (int p = 0; p < cpu_speeds; p++) {
					power_cpu_normal[p] = (Double) Class.forName(POWER_PROFILE_CLASS)
							.getMethod("getAveragePower", String.class, int.class)
							.invoke(mPowerProfile, "cpu.active", p);

				}

				//average power cost per transferred byte
				double averageCostPerByte = getAverageDataCost();
				// Reused as the now value for every wakelock, Wi-Fi and sensor timer below.
				long uSecTime = computeBatteryRealTime();

				
				
				SparseArray<?> bas = (SparseArray<?>) Class.forName(BATTERY_STATS_IMPL_CLASS)
						.getMethod("getUidStats").invoke(mStats);

				int bas_size = bas.size();
				// Wakelock milliseconds summed over all uids; the uid 0 adjustment after the loop
				// subtracts this total.
				long appWakelockTime = 0;
				
				double powerOsApp = 0;
			    
			    
				// Builds tmp as the estimated power for one uid from its processes, wakelocks, TCP
				// bytes, Wi-Fi running time and sensors.
				for (int i = 0; i < bas_size; i++) {
					
					Object tmp_obj = bas.valueAt(i);
					
					int tmpUid = (Integer)Class.forName(UID_CLASS).getMethod("getUid", (Class[])null).invoke(tmp_obj, (Object[])null);
					
					
					//get process list
					Object Uidproc = 	Class.forName(UID_CLASS).getMethod("getProcessStats", (Class[])null).invoke(tmp_obj, (Object[])null);
					
					Map<String, Object> ps_list = (Map<String, Object>)Uidproc;
					
					long tmpPackageCpuTime = 0;
					long tmpPackageCpuFgTime = 0;
					
					double tmp = 0;
				
					if (ps_list.size() > 0) {
						for (Map.Entry<String, Object> ent : ps_list.entrySet()) {
							
							Object ps = ent.getValue();
							
							// User plus system time is multiplied by 10 and split across speed
							// steps in proportion to the time the process spent at each step.
							long tmpCpuTime = ((Long)Class.forName(PROC_CLASS).getMethod("getUserTime", int.class)
							.invoke(ps, new Object[]{0}))+
							((Long)Class.forName(PROC_CLASS).getMethod("getSystemTime", int.class)
							.invoke(ps, new Object[]{0}));
							tmpCpuTime *= 10;
							tmpPackageCpuTime += tmpCpuTime;
							
							long tmpCpuFgTime = (Long)Class.forName(PROC_CLASS).getMethod("getForegroundTime", int.class)
							.invoke(ps, new Object[]{0});
							tmpCpuFgTime *= 10;
							tmpPackageCpuFgTime += tmpCpuFgTime;
							
							double ptmp = 0;
							int ptotalCpuTimesMS = 0;
							// Example: step times of 30 and 10 give ratios 0.75 and 0.25. With
							// tmpCpuTime 400 and step powers 100 and 200, ptmp is 400*0.75*100 +
							// 400*0.25*200 = 50000, which becomes 50 after the division by 1000.
							for (int p = 0; p < cpu_speeds; p++) {
								cpu_speed_steps[p] = (Long)Class.forName(PROC_CLASS).getMethod("getTimeAtCpuSpeedStep", int.class, int.class)
								.invoke(ps, new Object[]{p, 0});
								ptotalCpuTimesMS += cpu_speed_steps[p];
							}
							// Keeps the ratio division defined. With no step time, every ratio is
							// 0 and the process adds no CPU power.
							if (ptotalCpuTimesMS == 0)
								ptotalCpuTimesMS = 1;
							for (int p = 0; p < cpu_speeds; p++) {
								double ratio = (double) cpu_speed_steps[p]
										/ ptotalCpuTimesMS;
								ptmp += ((tmpCpuTime * ratio) * power_cpu_normal[p]);
							}
							tmp += ptmp;
							
							
							
							if (ptmp == 0) {
								
								
								double p = (Double) Class.forName(POWER_PROFILE_CLASS)
										.getMethod("getAveragePower", new Class[] { String.class })
										.invoke(mPowerProfile, new Object[] {"cpu.active"});			
							}
						}
						
						
					}
					
					
				
					//cpu times are in milliseconds
					tmp /= 1000; 

					
					//get wakelocks
					
					Map<String, Object> wls = (Map<String, Object>)Class.forName(UID_CLASS).getMethod("getWakelockStats", (Class[])null).invoke(tmp_obj, (Object[])null);
					// Adds the total time of each wakelock timer returned for type 0; wakelocks
					// without a timer are skipped.
					Iterator wls_it = wls.entrySet().iterator();
					long wlMS = 0;
					while (wls_it.hasNext()) {
						Map.Entry<String, Object> wlPairs = (Map.Entry<String,Object>)wls_it.next();
						Object wl = wlPairs.getValue();

		
							Object timer = Class.forName("android.os.BatteryStats$Uid$Wakelock").getMethod("getWakeTime", int.class).invoke(wl, new Object[]{0});
												
							
							if (timer != null) {
							
								
								long time_in = ((Long) Class.forName(BATTERY_STATS_TIMER_CLASS).getMethod("getTotalTimeLocked", long.class, int.class).invoke(timer, uSecTime, 0));
								wlMS += time_in;
							}
						
					}
									
					// Converts the microsecond timer total to milliseconds before it is priced and
					// added to appWakelockTime.
					wlMS /= 1000;
					appWakelockTime += wlMS;
					
				
					double wakeLockPowerConstant = (Double) Class.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", new Class[] { String.class })
					.invoke(mPowerProfile, new Object[] {"cpu.awake"});
					
					// Example: 60000 ms at a cpu.awake power of 50 adds 60000*50/1000 = 3000.
					tmp += (wlMS * wakeLockPowerConstant / 1000);
				
					
					
					
					//get rx tx data and calculate network power
					
					
					long tcpBytesReceived = (Long) Class.forName(UID_CLASS)
						.getMethod("getTcpBytesReceived", new Class[] { int.class })
						.invoke(tmp_obj, new Object[] {0});
					
					long tcpBytesSent = (Long) Class.forName(UID_CLASS)
					.getMethod("getTcpBytesSent", new Class[] { int.class })
					.invoke(tmp_obj, new Object[] {0});
		
					
					// Sent and received TCP bytes for this uid are priced at the single blended
					// per-byte cost from getAverageDataCost.
					double dataPower =  (tcpBytesReceived + tcpBytesSent) * averageCostPerByte;
				
					
					tmp += dataPower;
			
					long wifiRunningTimeMs = 0;
				    // If the lookup throws, wifiRunningTimeMs stays 0, so this uid adds no Wi-Fi
				    // power and nothing to mAppWifiRunning.
				    try{
	
				    for (int retry = 0; retry < 1; retry++) 
	            	{
	            		wifiRunningTimeMs = ((Long)Class.forName(UID_CLASS).getMethod("getWifiRunningTime", new Class[]{long.class, int.class}).invoke(tmp_obj, 
	            				new Object[]{uSecTime, 0})) / 1000;
		            	
	            		mAppWifiRunning += wifiRunningTimeMs;
	            	}
				    }catch(Exception e)
	            {
	            }
				    
				    double wifiPowerConstant = (Double) Class.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", new Class[] { String.class })
					.invoke(mPowerProfile, new Object[] {"wifi.on"});
	
				      tmp += wifiRunningTimeMs * wifiPowerConstant / 1000; 
					  
					Map<Integer, Object> sensorStats = (Map<Integer, Object>) Class.forName("android.os.BatteryStats$Uid").getMethod("getSensorStats", (Class[])null).invoke(tmp_obj);
					Iterator<Map.Entry<Integer, Object>> sens_it = sensorStats.entrySet().iterator();
					while (sens_it.hasNext()) {
						Map.Entry<Integer, Object> sensPairs = sens_it.next();
						Object sensor = sensPairs.getValue();
						int sensorType   = (Integer) Class.forName(SENSOR_CLASS).getMethod("getHandle", (Class[])null).invoke(sensor);    
						double multiplier = 0;
						Object timer = Class.forName(SENSOR_CLASS).getMethod("getSensorTime", (Class[])null).invoke(sensor);
						// The sensor timer total is converted from microseconds to milliseconds
						// before it is priced.
						long sTime = ((Long) Class.forName(BATTERY_STATS_TIMER_CLASS).getMethod("getTotalTimeLocked", long.class, int.class).invoke(timer, uSecTime, 0)) / 1000;
						switch (sensorType) {
							// Handle -10000 is priced with the profile's gps.on value. Any other
							// handle uses the power of the listed sensor with that handle, or 0
							// when none matches.
							case -10000:
								multiplier = (Double) Class.forName(POWER_PROFILE_CLASS)
									.getMethod("getAveragePower", new Class[] { String.class })
									.invoke(mPowerProfile, new Object[] {"gps.on"});
								break;
							default:
								// Sensor.getHandle is called reflectively; the first listed sensor
								// with a matching handle sets the multiplier.
								for (android.hardware.Sensor sensorData : mSensorManager.getSensorList(android.hardware.Sensor.TYPE_ALL)) {
									if ((Integer) android.hardware.Sensor.class.getMethod("getHandle").invoke(sensorData) == sensorType) {
										multiplier = sensorData.getPower();
										break;
									}
								}
								break;
						}
						// Example: 10000 ms with a multiplier of 0.5 adds 5.
						tmp += (sTime * multiplier)/ 1000;
					}
					
					
					// Uid 0 with zero power is skipped. This app's uid sets mmsPower instead of a
					// powerMap entry, and uids 1010 and 2000 get no entry.
					if ((tmp != 0) || (tmpUid != 0)) {
						if ((tmpUid != 1010) && (tmpUid != 2000)) {
							
					    	if(tmpUid == mmsUid)
					    	{
					    		mmsPower = tmp; 
					    	}
					    	else
					    	{
					    		this.powerMap.put(Integer.toString(tmpUid), Double.toString(tmp));

					    		}
						}

						
						if  (tmpUid == 0)
							powerOsApp = tmp;
					}
					// Only nonzero figures are summed, and this app's own power counts toward
					// mTotalPower like any other uid's.
					if (tmp != 0) {
						
						if (tmpUid == 1010) {
							mWifiPower += tmp;
							
						} else if (tmpUid == 2000) {
							mBluetoothPower += tmp;
						} else {
							if (tmp > mMaxPower) {
								mMaxPower = tmp;
							}
							mTotalPower += tmp;
						}
					}
					
					
				

				}
			


				mCalcFailed = false;

				// Uid 0 is also charged for awake time not explained by the screen or any
				// wakelock. Example: 3,600,000 ms awake, 1,000,000 ms screen on and 600,000 ms of
				// wakelocks leave 2,000,000 ms, which at cpu.awake 50 adds 100,000.
				if (powerOsApp > 0) {
					long WakeLockTimeMs = 0;
					try{
					    
						long tmpUptime = (Long) Class.forName(BATTERY_STATS_IMPL_CLASS)
						.getMethod("computeBatteryUptime", new Class[] { long.class, int.class })
						.invoke(mStats, new Object[] {SystemClock.uptimeMillis() * 1000, 0});
					
						
						tmpUptime /= 1000;

						 long tmpScreenOnTime = (Long) Class.forName(BATTERY_STATS_IMPL_CLASS)
						.getMethod("getScreenOnTime", new Class[] { long.class, int.class })
						.invoke(mStats, new Object[] {SystemClock.elapsedRealtime() * 1000, 0});
					
						    
						tmpScreenOnTime /= 1000;

						
						WakeLockTimeMs = tmpUptime - tmpScreenOnTime - appWakelockTime;

						  // A zero or negative remainder adds nothing, so the wakelock total can
						  // never lower uid 0's figure.
						  if (WakeLockTimeMs > 0) {	
							
							  double tmp = ((double)WakeLockTimeMs)*(Double) Class.forName(POWER_PROFILE_CLASS)
								.getMethod("getAveragePower", new Class[] { String.class })
								.invoke(mPowerProfile, new Object[] {"cpu.awake"}) / 1000;
		
							powerOsApp += tmp;
								if (powerOsApp > mMaxPower) {
									mMaxPower = powerOsApp;
								}
								mTotalPower += tmp;
						}
					}catch(Exception e)
					{
					}
				} 
			
				
			} catch (Exception e) {
			
			}

		}
	  
	  
	 
	  
	  
	// add battery usage of the device components
		private void addMiscUsage() {

			try {

				// The battery realtime in microseconds is passed to each component as mBinder. An
				// exception stops the remaining components and sets mCalcFailed.
				long uSecTime =  SystemClock.elapsedRealtime() * 1000;
			
				long mBinder = (Long)Class.forName(BATTERY_STATS_IMPL_CLASS).getMethod("computeBatteryRealtime", 
						long.class, int.class).invoke(mStats, uSecTime, 0);
				
				{
					addPhoneUsage(mBinder);
					addScreenUsage(mBinder);
					addWiFiUsage(mBinder);
					addIdleUsage(mBinder);
					addRadioUsage(mBinder);
				}
				
			} catch (Exception e) {
				mCalcFailed = true;
			}
		}
		
		
		
	  private void addPhoneUsage(long mBinder) throws Exception {
			    // Phone-on time in milliseconds is priced at radio.active and divided by 1000, the
			    // same scale used for the uid figures.
			    long phoneOnTimeMs = ((Long) Class.forName(BATTERY_STATS_IMPL_CLASS)
						.getMethod("getPhoneOnTime", new Class[] { long.class, int.class })
						.invoke(mStats, new Object[] {mBinder, 0})) / 1000;
				
				double p = (Double) Class.forName(POWER_PROFILE_CLASS)
						.getMethod("getAveragePower", new Class[] { String.class })
						.invoke(mPowerProfile, new Object[] {"radio.active"});

				p *= phoneOnTimeMs;
				p /= 1000;
				
				if (p > mMaxPower) {
					mMaxPower = p;
				}
				
				mTotalPower += p;
				
				powerMap.put("Phone usage",
						Double.toString(p));
		  

	  }
	  
	  
	  
	  
	  private void addScreenUsage(long mBinder) throws Exception {
		  double power = 0;
		  long screenOnTimeMs = ((Long) Class.forName(BATTERY_STATS_IMPL_CLASS)
					.getMethod("getScreenOnTime", new Class[] { long.class, int.class })
					.invoke(mStats, new Object[] {mBinder, 0})) / 1000;

		  // Base screen-on cost. The loop below adds brightness costs, and the division by 1000
		  // after it scales the whole sum.
		  double screenOnPower = ((double) screenOnTimeMs)
					* (Double) Class.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", new Class[] { String.class })
					.invoke(mPowerProfile, new Object[] {"screen.on"});
		
		  power += screenOnPower;
						
		
		  double screenFullPower = (Double) Class.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", new Class[] { String.class })
					.invoke(mPowerProfile, new Object[] {"screen.full"});
			
		 
		  int numBins = (Integer) Class.forName(BATTERY_STATS_CLASS)
		  		 .getDeclaredField("NUM_SCREEN_BRIGHTNESS_BINS").getInt(null);

					
		for (int i = 0; i < numBins; i++) {
			// Each brightness bin is priced at its midpoint fraction of screen.full. Example: with
			// 5 bins and screen.full 300, bin 0 costs 0.5*300/5 = 30 and bin 4 costs 4.5*300/5 =
			// 270.
			double p = (i + 0.5F) * screenFullPower / numBins;
		  long brightnessTime = ((Long) Class.forName(BATTERY_STATS_IMPL_CLASS)
			    	  .getMethod("getScreenBrightnessTime", new Class[] { int.class, long.class, int.class })
					  .invoke(mStats, new Object[] {i, mBinder, 0})) / 1000;
					power += (brightnessTime *p);
		}
					
		power /= 1000;	
			
		powerMap.put("Display", Double.toString(power));

					
		if (power > mMaxPower) {
			mMaxPower = power;
		}
					
		mTotalPower += power;
	  
	  
	  }
	  
	  
	  
	  
	  
	  private void addWiFiUsage(long mBinder) throws Exception {
		  long onTimeMs = 0;
			long runningTimeMs = 0;

				 onTimeMs = ((Long) Class.forName("com.android.internal.os.BatteryStatsImpl")
							.getMethod("getWifiOnTime", new Class[] { long.class, int.class })
							.invoke(mStats, new Object[] {mBinder, 0})) / 1000;
			   
				 
				 // If the global running time cannot be read, runningTimeMs stays 0 and the Wi-Fi
				 // figure comes only from mWifiPower.
				 try {
				 for(int retry = 0; retry < 1; retry++)
				 {
				 runningTimeMs = ((Long) Class.forName("com.android.internal.os.BatteryStatsImpl")
							.getMethod("getGlobalWifiRunningTime", new Class[] { long.class, int.class })
							.invoke(mStats, new Object[] {mBinder, 0})) / 1000;
				 }
				 } catch (Exception e) {
				 }
				 
				 
				 //subtract the wifi running time already attributed to apps
				 runningTimeMs = runningTimeMs - mAppWifiRunning;
				 if(runningTimeMs < 0) runningTimeMs = 0;
				
	    	
	    	// The on-time product contributes 0, so the figure comes from the remaining running
	    	// time plus mWifiPower. Example: 100,000 ms global minus 30,000 ms for apps leaves
	    	// 70,000; at wifi.on 3 that is 210 after the division, before mWifiPower is added.
	    	double p = 0 * onTimeMs *
	    		 (Double) Class.forName("com.android.internal.os.PowerProfile")
								.getMethod("getAveragePower", new Class[] { String.class })
									.invoke(mPowerProfile, new Object[] {"wifi.on"});

		
			 
			p += runningTimeMs *
			 (Double) Class.forName("com.android.internal.os.PowerProfile")
								.getMethod("getAveragePower", new Class[] { String.class })
									.invoke(mPowerProfile, new Object[] {"wifi.on"});
			p /= 1000;
			p+=mWifiPower;
		if (p > mMaxPower) {
			mMaxPower = p;
		}
		
		mTotalPower += p;
		
		powerMap.put("Wi-Fi", Double.toString(p));
	  
	  
	  
	  }
	  
	  
	  
	  private void addIdleUsage(long mBinder) throws Exception {
			// Idle time is the realtime minus screen-on time, both in microseconds, converted to
			// milliseconds and priced at cpu.idle.
			long idleTimeMs = (mBinder - (
					(Long) Class.forName(BATTERY_STATS_IMPL_CLASS)
							.getMethod("getScreenOnTime", new Class[] { long.class, int.class })
							.invoke(mStats, new Object[] {mBinder, 0})))
					/ 1000;

				
				double idlePower = ((double) idleTimeMs
						* (Double) Class.forName(POWER_PROFILE_CLASS)
						.getMethod("getAveragePower", new Class[] { String.class })
						.invoke(mPowerProfile, new Object[] {"cpu.idle"})) / 1000;
				
				if (idlePower > mMaxPower) {
					mMaxPower = idlePower;
				}
				mTotalPower += idlePower;
				
				powerMap.put("Phone idle",
						Double.toString(idlePower));
					
		}
				
				
		private void addRadioUsage(long mBinder) throws Exception {
			double power = 0;
			long signalTimeMs = 0;
			// Prices the time spent at each of five signal-strength levels with the matching
			// radio.on value.
			for (int i = 0; i < 5; i++) {
				
				long strengthTimeMs = ((Long)Class.forName(BATTERY_STATS_IMPL_CLASS)
				.getMethod("getPhoneSignalStrengthTime", new Class[] { int.class, long.class, int.class })
				.invoke(mStats, new Object[] {i, mBinder, 0})) / 1000;
				
				
				double p = (Double) Class.forName(POWER_PROFILE_CLASS)
				.getMethod("getAveragePower", new Class[] { String.class, int.class })
				.invoke(mPowerProfile, new Object[] {"radio.on", i});
			
				// The integer division turns milliseconds into whole seconds before pricing, so
				// 2500 ms counts as 2 s and times under a second add nothing. This replaces the
				// final division by 1000 that the other components use.
				power += (strengthTimeMs / 1000) * p;
				
				signalTimeMs += strengthTimeMs;
			}

			long scanningTimeMs = ((Long)Class.forName(BATTERY_STATS_IMPL_CLASS)
			.getMethod("getPhoneSignalScanningTime", new Class[] { long.class, int.class })
			.invoke(mStats, new Object[] {mBinder, 0})) / 1000;
			
			
			
			// Scanning time is also truncated to whole seconds before it is priced at
			// radio.scanning.
			double p = (scanningTimeMs / 1000)
			* (Double) Class.forName(POWER_PROFILE_CLASS)
			.getMethod("getAveragePower", new Class[] { String.class })
			.invoke(mPowerProfile, new Object[] {"radio.scanning"});
		
			power += p;
			
			if (power > mMaxPower) {
				mMaxPower = power;
			}

			mTotalPower += power;
			
			powerMap.put("Cell standby",
					Double.toString(power));
						
	}

		
		
		
		
		/**
		 * Returns a byte-weighted average cost per transferred byte across mobile and Wi-Fi
		 * traffic, which every uid's TCP byte count is multiplied by.
		 */
		private double getAverageDataCost() throws Exception {

        double WIFI_POWER;
        double MOBILE_POWER;
        
        
        
      
        WIFI_POWER = (Double) Class.forName(POWER_PROFILE_CLASS)
				.getMethod("getAveragePower", new Class[] { String.class })
				.invoke(mPowerProfile, new Object[] {"wifi.active"});
        // Both powers are divided by 3600 before they are turned into per-byte costs.
        WIFI_POWER /= 3600;

        MOBILE_POWER = (Double) Class.forName(POWER_PROFILE_CLASS)
				.getMethod("getAveragePower", new Class[] { String.class })
				.invoke(mPowerProfile, new Object[] {"radio.active"});
        MOBILE_POWER /= 3600;


        long MobileTcpBytesReceived = ((Long) Class.forName(BATTERY_STATS_IMPL_CLASS)
	    		.getMethod("getMobileTcpBytesReceived", new Class[] { int.class })
	    		.invoke(this.mStats, new Object[] {0}));
	    
	    
		long MobileTcpBytesSend = ((Long) Class.forName(BATTERY_STATS_IMPL_CLASS)
	    		.getMethod("getMobileTcpBytesSent", new Class[] { int.class })
	    		.invoke(this.mStats, new Object[] {0}));

		long MobileTotalTransferBytes = MobileTcpBytesReceived + MobileTcpBytesSend;
		
		
		long TotalTcpBytesReceived = ((Long) Class.forName(BATTERY_STATS_IMPL_CLASS)
	    		.getMethod("getTotalTcpBytesReceived", new Class[] { int.class })
	    		.invoke(this.mStats, new Object[] {0}));
		
		long TotalTcpBytesSend = ((Long) Class.forName(BATTERY_STATS_IMPL_CLASS)
	    		.getMethod("getTotalTcpBytesSent", new Class[] { int.class })
	    		.invoke(this.mStats, new Object[] {0}));
		
		
		long  TotalTransferBytes = TotalTcpBytesReceived + TotalTcpBytesSend; 
		
		
		// Wi-Fi bytes are taken as all TCP bytes minus mobile TCP bytes.
		long wifiTransferBytes =  TotalTransferBytes - MobileTotalTransferBytes;
		
		
		
		long radioDataUptimeMs = ((Long) Class.forName(BATTERY_STATS_IMPL_CLASS)
	    		.getMethod("getRadioDataUptime", (Class[]) null)
	    		.invoke(this.mStats, (Object[]) null)) / 1000;

		
		long mobileBps;
		 if (radioDataUptimeMs != 0 && MobileTotalTransferBytes * 1000 >= radioDataUptimeMs) {
	            // Measured mobile rate in bits per second; without radio data uptime or under one byte
	            // a second it falls back to 200000. Example: 1,000,000 bytes over 10,000 ms gives 1,000,000*8*1000/10,000
	            // = 800,000.
	            mobileBps = MobileTotalTransferBytes * 8 * 1000 / radioDataUptimeMs;
	        } else {
	            mobileBps = 200000;
	        }
		 
		// The measured branch guarantees at least 8 bits per second, so the integer mobileBps/8 is
		// at least 1. Example: 800,000 bps gives 100,000, and the cost is MOBILE_POWER/100,000.
		double mobileCostPerByte = MOBILE_POWER / (mobileBps / 8);
		// Wi-Fi always uses this fixed divisor instead of a measured rate.
		double wifiCostPerByte = WIFI_POWER / (125000);
        
   
		
        // Weights each cost by its byte count. Example: 1000 mobile bytes at cost a and 3000 Wi-Fi
        // bytes at cost b give (1000a+3000b)/4000. With no bytes at all, the cost is 0 and no uid
        // gets data power.
        if (wifiTransferBytes + MobileTotalTransferBytes != 0) 
        	return
            
                    ((double)MobileTotalTransferBytes * mobileCostPerByte + wifiTransferBytes * wifiCostPerByte)
                    / (MobileTotalTransferBytes + wifiTransferBytes);
        return 0;
    }
 
	
}
