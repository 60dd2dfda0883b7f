/*
 * Dispatches messages on the main looper to helper methods of its owner f, choosing the branch by
 * message.what. Codes without a case are ignored.
 */
package com.tencent.a.b;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ab extends Handler {
    private f a;
    
    public ab(f owner) {
        // Binding to the main looper makes every branch run on the UI thread, whichever thread
        // sent the message.
        super(Looper.getMainLooper());
        this.a = owner;
    }
	
    @Override
    public final void handleMessage(final Message message) {
      switch (message.what) {
      
      case 16:
    	  if (message.obj != null)
          {
    		  f.access$3300(a, (String) message.obj);
    		  f.access$2700(a, null);
          }
    	  break;
    	  
        case 8:
        	// An arg1 of 0 passes the string payload on. Otherwise a.e() runs, unless a.w exists
        	// and its a() returns true.
        	if (message.arg1 == 0) {
                f.access$3800(a, (String)message.obj);
                return;
              }
        	if(a.w != null && a.w.a()){
        		return;
        	}
        	a.e();
        	break;
        	
        case 6:
        	f.access$2900(a, (Location) message.obj);
            return;

        case 5:
        	f.access$3700(a, message.arg1);
            return;
		
        case 256:
            // Code 256 acts only while a.B equals 1.
            if (a.B == 1) {
            	a.d();
              return;
            }
            break;
		
        case 4:
        	f.access$2800(a, message.arg1);
            return;
		
        case 2:
        	f.access$3000(a, (d$b) message.obj);
        	return;

        case 3:
        	f.access$3200(a, (g$b) message.obj);
            return;

        case 1:
        	f.access$3100(a, (e$b) message.obj);
            return;
        }
    }
}
