/*
 * Reads and writes properties through a Binder service named system_control, which the constructor
 * obtains from the hidden ServiceManager. Each call obtains a data Parcel and a reply Parcel,
 * writes the interface token and the key (plus a default or a new value), sends one transaction
 * whose code selects the operation, reads the typed reply, and recycles both parcels. The binder
 * is the only shared state. When it is null or a RemoteException occurs, each method logs and
 * returns its initial value: null, 0 or false.
 */
package com.zenvarel.app;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

public class SystemControlManager {
    private static final String TAG = "SysControlManager";

    private static final String SYS_TOKEN = "zenvarel.ISystemControlService";
    /**
     * These codes must match the ones the service uses: the getters take consecutive offsets 0 to
     * 4 from FIRST_CALL_TRANSACTION, and setting takes offset 200.
     */
    private static final int SET_PROPERTY = IBinder.FIRST_CALL_TRANSACTION+200;
    private static final int GET_PROPERTY = IBinder.FIRST_CALL_TRANSACTION;
    private static final int GET_PROPERTY_STRING = IBinder.FIRST_CALL_TRANSACTION+1;
    private static final int GET_PROPERTY_INT = IBinder.FIRST_CALL_TRANSACTION+2;
    private static final int GET_PROPERTY_LONG = IBinder.FIRST_CALL_TRANSACTION+3;
    private static final int GET_PROPERTY_BOOL = IBinder.FIRST_CALL_TRANSACTION+4;

    /**
     * Assigned only in the constructor, and each method checks it for null before sending
     * anything.
     */
    private IBinder mIBinder = null;
    private Context mContext = null;

    public SystemControlManager(Context context){
        mContext = context;
        try{
             // ServiceManager is hidden API, so it is looked up by reflection
             Class t = Class.forName("android.os.ServiceManager");
             Method get = t.getMethod("getService",String.class);
             // getService is static, so invoke is given a null receiver; the returned binder may
             // be null when no service of that name is registered.
             mIBinder = (IBinder)get.invoke(null,"system_control");
        }catch(Exception e){
            // Lookup failures are only logged, so callers find out about them through the fallback
            // return values rather than from the constructor.
            Log.e(TAG,"system control manager init fail:"+e);
       }
    }

    public String getProperty(String key){
        String value = null;
        try{
             if(mIBinder != null){
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                // The token goes first so the service can check it against its interface before it
                // reads the key.
                data.writeInterfaceToken(SYS_TOKEN);
                data.writeString(key);
                mIBinder.transact(GET_PROPERTY,data,reply,0);
                // This reply begins with a status int, which is read to move past it and is
                // otherwise unused; the string comes after it.
                int status = reply.readInt();
                value = reply.readString();
                }finally{
                reply.recycle();
                data.recycle();
                }
            }
        }catch(RemoteException e){
             Log.e(TAG,"getProperty:"+e);
        }
        return value;
    }

    /**
     * def is sent to the service, which decides the fallback; on this side the result is null
     * without a binder or on RemoteException, whatever def is.
     */
    public String getPropertyString(String key,String def){
        String value = null;
        try{
            if(mIBinder != null){
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                data.writeInterfaceToken(SYS_TOKEN);
                data.writeString(key);
                data.writeString(def);
                mIBinder.transact(GET_PROPERTY_STRING,data,reply,0);
                int status = reply.readInt();
                value = reply.readString();
                }finally{
                reply.recycle();
                data.recycle();
                }
            }
        }catch(RemoteException e){
             Log.e(TAG,"getPropertyString:"+e);
        }
        return value;
    }

    public int getPropertyInt(String key,int def){
        int value = 0;
        try{
             if(mIBinder != null){
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                data.writeInterfaceToken(SYS_TOKEN);
                data.writeString(key);
                data.writeInt(def);
                mIBinder.transact(GET_PROPERTY_INT,data,reply,0);
                // Unlike the string calls, the int reply has no status field, so the value is read
                // directly; the long and boolean replies follow the same shape.
                value = reply.readInt();
                }finally{
                reply.recycle();
                data.recycle();
                }
            }
        }catch(RemoteException e){
            Log.e(TAG,"getPropertyInt:"+e);
        }
        return value;
    }

    public long getPropertyLong(String key,long def){
        long value = 0;
        try{
            if(mIBinder != null){
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                data.writeInterfaceToken(SYS_TOKEN);
                data.writeString(key);
                data.writeLong(def);
                mIBinder.transact(GET_PROPERTY_LONG,data,reply,0);
                value = reply.readLong();
                }finally{
                reply.recycle();
                data.recycle();
                }
            }
        }catch(RemoteException e){
            Log.e(TAG,"getPropertyLong:"+e);
        }
        return value;
    }

    public boolean getPropertyBoolean(String key,boolean def){
        boolean value = false;
        try{
            if(mIBinder != null){
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                data.writeInterfaceToken(SYS_TOKEN);
                data.writeString(key);
                // The default is sent as an int, with true sending 1 and false sending 0, and the
                // reply is decoded the same way, so any nonzero int means true.
                int tmp = def?1:0;
                data.writeInt(tmp);
                mIBinder.transact(GET_PROPERTY_BOOL,data,reply,0);
                value = (reply.readInt() != 0);
                }finally{
                reply.recycle();
                data.recycle();
                }
            }
        }catch(RemoteException e){
            Log.e(TAG,"getPropertyBoolean:"+e);
        }
        return value;
    }

    public void setProperty(String key,String value){
        try{
             if(mIBinder != null){
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try{
                data.writeInterfaceToken(SYS_TOKEN);
                data.writeString(key);
                data.writeString(value);
                // Flags 0 makes this a blocking call, but the reply parcel is never read, so the
                // caller learns nothing about whether the value was set.
                mIBinder.transact(SET_PROPERTY,data,reply,0);
                }finally{
                reply.recycle();
                data.recycle();
                }
            }
        }catch(RemoteException e){
            Log.e(TAG,"setProperty:"+e);
        }

    }
}
