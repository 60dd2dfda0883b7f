/*
 * Tracks the GPS provider. a(callback, context) registers listener w under lock h, a() removes it,
 * and b() counts satellites. Flag g records whether updates are active, so a second start returns
 * true at once and a second stop does nothing. The LocationManager b is static and shared by all
 * instances.
 */
package com.tencent.a.b;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.Iterator;

public final class e
{
  private static LocationManager b = null;
  private Context a = null;
  private w c = null;
  e$c e = null;
  e$b f = null;
  private boolean g = false;
  /**
   * This zero-length array serves only as the monitor for start and stop.
   */
  private byte[] h = new byte[0];
  /**
   * It holds 1024 until updates start, then becomes 4 if GPS is enabled, or 0 if it is not.
   */
  int i = 1024;
  long j = 0L;
  private boolean k = false;
  int l = 0;
  int m = 0;
  private static float d = 0.0F;

  // 统计卫星总数与参与定位的卫星数
  final void b()
  {
    m = 0;
    l = 0;
    // Relies on the static manager having been set by a(callback, context).
    GpsStatus gpsStatus = b.getGpsStatus(null);
    if (gpsStatus != null)
    {
      int maxSatellites = gpsStatus.getMaxSatellites();
      Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
      if (iterator != null)
      {
        while (iterator.hasNext() && l <= maxSatellites)
        {
          l++;
          if (iterator.next().usedInFix())
            m++;
        }
      }
    }
  }

  // 重置参与定位的卫星数
  static int access$3200(e tracker, int value)
  {
    // The value argument is ignored: the count is reset to 0 and 0 is returned.
    tracker.m = 0;
    return 0;
  }

  public final void a()
  {
    synchronized (h)
    {
      if (!g)
        return;
      if ((b != null) && (c != null))
      {
        b.removeGpsStatusListener(c);
        b.removeUpdates(c);
      }
      g = false;
      return;
    }
  }

  public final boolean a(e$c callback, Context context)
  {
    synchronized (h)
    {
      if (g)
      {
    	return true;
      }
      
      if ((context == null) || (callback == null))
      {
       
        return false;
      }
      
      a = context;
      e = callback;
      
      try
      {
    	  b = (LocationManager)a.getSystemService("location");
    	  c = new w(this, (byte) 0);

    	  if (b != null)
          {
            if (c == null)
            {
              return false;
            }
            try
            {
              b.requestLocationUpdates("gps",1000L, 0.0F, c);

              b.addGpsStatusListener(c);
              if (b.isProviderEnabled("gps"))
                i = 4;
              else{
              
                i = 0;
              }
            }
            catch (Exception ex)
            {
            
              return false;
            }
            // g becomes true only when a LocationManager was found and registration did not throw,
            // so a failed start can be retried later.
            g = true;
          }
      }
      catch (Exception ex)
      {
        return false;
      }

      return g;
    }
  }
}
