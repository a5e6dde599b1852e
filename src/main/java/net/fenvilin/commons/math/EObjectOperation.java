/*
 * Named predicates over two objects, with each constant overriding matched with its own rule. The
 * ordering constants compare the String.valueOf forms case-insensitively, and the contains,
 * startsWith and endsWith families also work on text. A null source gets a fixed answer from each
 * constant, while in the text and ordering tests a null target is compared as the text "null".
 */
package net.fenvilin.commons.math;

public enum EObjectOperation {
	
	equal {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			// Two nulls are equal; otherwise the source's equals decides, so type matters: Integer
			// 1 and Long 1 differ.
			if (srcVal == null) {
				return tgtVal == null;
			}
			return srcVal.equals(tgtVal);
		}
	},
	notEqual {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal == null) {
				return tgtVal != null;
			}
			return !srcVal.equals(tgtVal);
		}
	},
	
	great {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal == null) {
				return false;
			}
			// The comparison is lexicographic, not numeric: 10 against 9 compares '1' with '9', so
			// 10 is not greater.
			if (String.valueOf(srcVal).compareToIgnoreCase(String.valueOf(tgtVal)) > 0) {
				return true;
			}
			return false;
		}
	},
	greatOrEqual {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal == null) {
				// A null source counts as greater or equal only to a null target.
				return tgtVal == null;
			}
			if (String.valueOf(srcVal).compareToIgnoreCase(String.valueOf(tgtVal)) >= 0) {
				return true;
			}
			return false;
		}
	},
	
	less {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal == null) {
				// A null source is less than any non-null target.
				return tgtVal != null;
			}
			if (String.valueOf(srcVal).compareToIgnoreCase(String.valueOf(tgtVal)) < 0) {
				return true;
			}
			return false;
		}
	},
	lessOrEqual {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal == null) {
				// A null source is less than or equal to anything.
				return true;
			}
			if (String.valueOf(srcVal).compareToIgnoreCase(String.valueOf(tgtVal)) <= 0) {
				return true;
			}
			return false;
		}
	},
	
	contains {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal == null) {
				return false;
			}
			return String.valueOf(srcVal).contains(String.valueOf(tgtVal));
		}
	},
	/**
	 * Here and in notStartsWith and notEndsWith, the result is the negation of the positive
	 * constant, so a null source yields true.
	 */
	notContains {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal == null) {
				return true;
			}
			return !String.valueOf(srcVal).contains(String.valueOf(tgtVal));
		}
	},
	
	startsWith {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal == null) {
				return false;
			}
			return String.valueOf(srcVal).startsWith(String.valueOf(tgtVal));
		}
	},
	notStartsWith {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal == null) {
				return true;
			}
			return !String.valueOf(srcVal).startsWith(String.valueOf(tgtVal));
		}
	},
	
	endsWith {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal == null) {
				return false;
			}
			return String.valueOf(srcVal).endsWith(String.valueOf(tgtVal));
		}
	},
	notEndsWith {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal == null) {
				return true;
			}
			return !String.valueOf(srcVal).endsWith(String.valueOf(tgtVal));
		}
	},
	
	// srcVal is searched for inside tgtVal
	exists {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			if (srcVal != null && tgtVal != null) {
				return String.valueOf(tgtVal).contains(String.valueOf(srcVal));
			}
			return false;
		}
	},
	notExists {
		@Override
		public boolean matched(final Object srcVal, final Object tgtVal) {
			// If either value is null, the result is true, the opposite of exists.
			if (srcVal != null && tgtVal != null) {
				return !String.valueOf(tgtVal).contains(String.valueOf(srcVal));
			}
			return true;
		}
	};
	
	/**
	 * Fallback that throws; every constant declared here overrides it.
	 */
	public boolean matched(final Object srcVal, final Object tgtVal) {
		throw new UnsupportedOperationException("this operation '" + this.name() + "' dosen't support this method!");
	}
	
	/**
	 * Both values become strings before matching, so null turns into the text "null" and the null
	 * branches above are not taken. evalByString(null, equal, null) compares "null" with "null"
	 * and returns true, and 1 and 1L match because both become "1".
	 */
	public static final boolean evalByString(final Object checkVal, EObjectOperation objOper, final Object targetVal) {
		final String checkValue = String.valueOf(checkVal);
		final String targetValue = String.valueOf(targetVal);
		return objOper.matched(checkValue, targetValue);
	}

}
