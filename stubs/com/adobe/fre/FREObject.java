// Stand-in for the Adobe AIR runtime's com.adobe.fre.FREObject: holds one ActionScript value
// (String, int, Number or Boolean); reading it as another type is a type mismatch, as in the runtime.
package com.adobe.fre;

public class FREObject {

	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	/**
	 * Never throws FREWrongThreadException here, unlike the AIR runtime when called off the
	 * extension call's thread.
	 */
	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(double value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public String getAsString() throws FRETypeMismatchException, FREWrongThreadException {
		if (value instanceof String) {
			return (String) value;
		}
		throw mismatch("String");
	}

	/** An int, or a Number holding a whole value in int range (ActionScript keeps those as int). */
	public int getAsInt() throws FRETypeMismatchException, FREWrongThreadException {
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof Double) {
			double d = (Double) value;
			if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
				return (int) d;
			}
		}
		throw mismatch("int");
	}

	public double getAsDouble() throws FRETypeMismatchException, FREWrongThreadException {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		throw mismatch("Number");
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREWrongThreadException {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		throw mismatch("Boolean");
	}

	private FRETypeMismatchException mismatch(String type) {
		return new FRETypeMismatchException("not a " + type + ": " + value);
	}
}
