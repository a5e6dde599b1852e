/*
 * Comparison and arithmetic operators with their symbol text, plus a static test that applies the
 * comparison operators to two doubles.
 */
package net.fenvilin.commons.math;

public enum EMathOperation {
	
	add("+"),
	
	minus("-"),
	
	multiply("*"),
	
	divide("/"),
	
	equal("="),
	
	notEqual("!="),
	
	great(">"),
	
	greatOrEqual(">="),
	
	less("<"),
	
	lessOrEqual("<=");
	
	public final String shortOper;
	
	private EMathOperation(final String shortOper) {
		this.shortOper = shortOper;
	}
	
	/**
	 * Only the six comparison constants are tested; add, minus, multiply and divide return false.
	 * Primitive double rules apply, so a NaN operand fails every test except notEqual.
	 */
	public static final boolean eval(final double checkVal, final EMathOperation mathOper, final double targetVal) {
		switch (mathOper) {
		case equal:
			if (checkVal == targetVal) {
				return true;
			}
			break;
		case notEqual:
			if (checkVal != targetVal) {
				return true;
			}
			break;
		case great:
			if (checkVal > targetVal) {
				return true;
			}
			break;
		case greatOrEqual:
			if (checkVal >= targetVal) {
				return true;
			}
			break;
		case less:
			if (checkVal < targetVal) {
				return true;
			}
			break;
		case lessOrEqual:
			if (checkVal <= targetVal) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

}
