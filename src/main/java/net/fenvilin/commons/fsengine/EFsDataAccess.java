/*
 * Access modes whose toString gives the RandomAccessFile mode, r or rw.
 */
package net.fenvilin.commons.fsengine;

public enum EFsDataAccess {
	readOnly {
		@Override
		public String toString() {
			return "r";
		}
	},
	readWrite {
		@Override
		public String toString() {
			return "rw";
		}
	};

}
