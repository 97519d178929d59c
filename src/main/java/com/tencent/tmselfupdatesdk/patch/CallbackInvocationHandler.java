/*
 * Forwards each proxied call by method name to a wrapped callback, first replacing every
 * Parcelable argument with a copy rebuilt through a Parcel.
 */
package com.tencent.tmselfupdatesdk.patch;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmselfupdatesdk.util.Reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CallbackInvocationHandler implements InvocationHandler {

	/**
	 * Target of every forwarded call; Reflect dispatches to it by name, so it need not implement
	 * the proxied interface.
	 */
	private Object rawCallback;
	
	public CallbackInvocationHandler(Object callback){
		rawCallback = callback;
	}
	
	
	// Replaces each Parcelable argument with a copy made by writing it to a Parcel and reading it back through its class's CREATOR.
	private void reConstructArgs(Object[] args) {
		if (args == null || args.length == 0) {
			return;
		}

		for (int i = 0; i < args.length; i++) {
			Object obj = args[i];
			if (obj != null && !obj.getClass().isPrimitive()) {
				if (args[i] instanceof Parcelable) {
					Parcel parcel = Parcel.obtain();
					Reflect.on(args[i]).call("writeToParcel", parcel, Integer.valueOf(0));
					// Rewinds to the start so createFromParcel reads what writeToParcel just wrote
					// rather than starting past its end.
					parcel.setDataPosition(0);
					// CREATOR is fetched as a static field of the argument's runtime class, so the
					// copy has that same class.
					args[i] = Reflect
							.on(Reflect.on(args[i].getClass().getName()).get("CREATOR"))
							.call("createFromParcel", parcel).get();
					parcel.recycle();
				}
			}
		}
	}	
	
	
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		
		// Copies go into the same array that is forwarded below; a null array, as for no-argument
		// methods, passes through unchanged.
		reConstructArgs(args);
		return Reflect.on(rawCallback).call(method.getName(), args).get();
	}

}
