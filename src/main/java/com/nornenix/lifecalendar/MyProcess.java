/*
 * Declares a Binder interface through which another process can ask for a process name; Stub
 * unpacks incoming transactions and answers them by calling getProcessName.
 */
package com.nornenix.lifecalendar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 跨进程获取进程名的接口
 */
public interface MyProcess extends IInterface {

	public String getProcessName() throws RemoteException;

	public static abstract class Stub extends Binder implements MyProcess {
		
		public Stub() {
			super();
			// Registering the descriptor lets queryLocalInterface return this object for
			// same-process callers; code 1 requires the same token.
			this.attachInterface(this,
					"com.nornenix.lifecalendar.MyProcess");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString("com.nornenix.lifecalendar.MyProcess");
				return true;
			// Code 1 checks the caller's interface token, then writes the no-exception header
			// before the name, which is the order a reading proxy expects.
			case 1:
				data.enforceInterface("com.nornenix.lifecalendar.MyProcess");//从parcel读取数据，先读取处理关键字
				String res = getProcessName();
				reply.writeNoException();
				reply.writeString(res);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

	}
}
