/*
 * Rate-limits repeated trace messages for one thread: needTrace(String) records when each distinct
 * message last passed and rejects a repeat that arrives too soon.
 */
package com.lorralix.cap.api.tracemanager;

import java.util.HashMap;
import java.util.Map;

class TraceFilterPocliy implements ITrace {
	private long interval = 10000;
	private int msgSize = 50;
	private Map msgMap = new HashMap();
	private String threadName;

	public TraceFilterPocliy(String threadName) {
		this.threadName = threadName;
	}

	public boolean needTrace(String msg) {
		Object lastTimeObject = msgMap.get(msg);
		long curTime = System.currentTimeMillis();
		if (lastTimeObject != null) {
			long lastTime = ((Long) lastTimeObject).longValue();
			// With interval 10000, a repeat after 5000 ms gives delta -5000 and is dropped; after
			// 9950 ms delta is -50, inside the 100 ms tolerance, so it passes and its time is
			// refreshed.
			long delta = curTime - lastTime - interval;
			// suppress repeats of the same message within the interval
			if (Math.abs(delta) >= 100 && delta <= 0)
				return false;
			else {
				msgMap.put(msg, new Long(curTime));
				return true;
			}
		} else {
			// Once the map is full, new messages are never recorded, so they always pass.
			if (this.msgMap.size() < this.msgSize) {
				msgMap.put(msg, new Long(System.currentTimeMillis()));
			} else {
				System.out
						.println("You should set size larger for trace fileter thread "
								+ threadName);
			}
			return true;
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSize(int msgSize) {
		this.msgSize = msgSize;
	}

	@Override
	public boolean needTrace() {
		// The no-argument form always returns false.
		return false;
	}
}
