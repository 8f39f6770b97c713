/*
 * Maps traffic-sign image file names to bundled drawable resources; fromFileName needs the exact
 * name including its extension.
 */
package lu.zalrilin.app.helper;

import lu.zalrilin.app.R;

public enum TrafficSign {

  RADAR_50("trafic_radar_50.png", R.drawable.trafic_radar_50),
  RADAR_90("trafic_radar_90.png", R.drawable.trafic_radar_90),
  RADAR_70("trafic_radar_70.png", R.drawable.trafic_radar_70),
  ACCIDENT("trafic_accident.png", R.drawable.trafic_accident),
  CAMERA("trafic_camera.png", R.drawable.trafic_camera),
  ROADWOKS("trafic_roadworks.png", R.drawable.trafic_roadworks),
  TRAFFIC("trafic_trafic.png", R.drawable.trafic_trafic),
  ATTENTION("trafic_attention.png", R.drawable.trafic_attention);

  public final String fileName;
  public final int iconRes;

  TrafficSign(String fileName, int iconRes) {
    this.fileName = fileName;
    this.iconRes = iconRes;
  }

  /**
   * Exact, case-sensitive match: "trafic_camera.png" gives CAMERA, while "trafic_camera" or null
   * gives null, so callers must handle a null result.
   */
  public static TrafficSign fromFileName(String fileName) {
    for (TrafficSign sign : values()) {
      if (sign.fileName.equals(fileName)) {
        return sign;
      }
    }
    return null;
  }

}
