/*
 * Holds one sample's measurements, filled in through setters, and packs them into a double array.
 * The array has six slots, or seven when a data usage value has been set; in that case data usage
 * takes index 5 and total CPU moves to index 6.
 */
package com.zenrivio.apps.easmail.appstatistics;

/**
 * This class holds measurement values 
 * for the MMS Feasibility application
 * 
 */
public class MMS_Monitor_Statistics {
	//Measurement variables
	private double cpuUsage;
	private double cycleUsage;
	private double cpuUsageTotal;
	private double memoryUsage;
	private double relBatteryUsage;
	private double absBatteryUsage;
	/**
	 * -100 marks data usage as not set, so an explicit value of exactly -100 is also treated as
	 * unset.
	 */
	private double dataUsage = -100;
	
	public MMS_Monitor_Statistics () {
	}
	
	public void setCpuUsage(double cpuUsage) {
		this.cpuUsage = cpuUsage;
	}
	
	public void setCpuUsageTotal(double totalCpu) {
		this.cpuUsageTotal = totalCpu;
	}
	
	public void setCycleUsage(double cycleUsage) {
		this.cycleUsage = cycleUsage;
	}

	public void setMemoryUsage(double memoryUsage) {
		this.memoryUsage = memoryUsage;
	}
	
	public void setRelativeBatteryUsage(double batteryUsage) {
		this.relBatteryUsage = batteryUsage;
	}
	
	public void setAbsoluteBatteryUsage(double batteryUsage) {
		this.absBatteryUsage = batteryUsage;
	}	
	
	public void setDataUsage(double dataUsage) {
		this.dataUsage = dataUsage;
	}
	
	/**
	 * Returns an array of measurement variables to report to database
	 */
	public double[] returnCollectiveResults() {
		double results[];
		
		if(dataUsage == -100) {
			results = new double[6];
			results[0] = cpuUsage;
			results[1] = cycleUsage;
			results[2] = memoryUsage;
			results[3] = relBatteryUsage;
			results[4] = absBatteryUsage;
			results[5] = cpuUsageTotal;
		}
		else {
			// Callers can tell the two layouts apart by array length: 6 means no data usage, 7
			// means it is present.
			results = new double[7];
			results[0] = cpuUsage;
			results[1] = cycleUsage;
			results[2] = memoryUsage;
			results[3] = relBatteryUsage;
			results[4] = absBatteryUsage;
			results[5] = dataUsage;
			results[6] = cpuUsageTotal;
		}
		return results;
	}
}
