/*
 * Smooths round-trip samples. If a sample is at least as close to the previous sample as to the
 * estimate, it is treated as a level shift: the estimate moves halfway to it and the count resets.
 * Otherwise the sample is folded into a running mean.
 */
package dominance.multiplayer;

import cyrator.util.MathUtil;

public class PingKeeper {
	int lastInputRTT = 0;
	int rtt;
	int stableUpdateCount;
	
	public void update(long rtt) {
		if (rtt >= Integer.MAX_VALUE) return;
		// For example, with an estimate of 100, a previous sample of 100 and a new sample of 300,
		// both gaps are 200, so the estimate becomes 200.
		if (MathUtil.positive(rtt - lastInputRTT) <= MathUtil.positive(rtt - this.rtt)) {
			this.rtt = (int) ((this.rtt + rtt) / 2d);
			stableUpdateCount = 0;
		} else {
			this.rtt = (int) ((stableUpdateCount * this.rtt + rtt) / (double) (stableUpdateCount + 1));
			stableUpdateCount++;
		}
		lastInputRTT = (int) rtt;
	}
	
	public int getPing() {
		return rtt;
	}
}
