/*
 * Maps the realtime weather reply as a tree of nested beans: the outer bean keeps status and
 * server time, ResultBean holds the current readings, and wind and precipitation hang below it in
 * WindBean and PrecipitationBean, with LocalBean one level further down. Reading local rain
 * therefore walks getResult(), getPrecipitation(), getLocal() and getIntensity(), and any of those
 * objects is null until its setter runs, so each step needs a null check.
 */
package com.nornenix.lifecalendar.model.caiyun.realweather;

/**
 * Reply of the realtime command: status, server time in seconds, and the current conditions.
 */
public class RealWeatherBean {

    private String status;
    /**
     * Seconds held in a long; multiply by 1000 for Java milliseconds, so 1500000000 becomes
     * 1500000000000.
     */
    private long server_time;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Current conditions: temperature in degrees Celsius, sky condition (such as CLEAR_DAY),
     * humidity as a fraction, AQI, wind and precipitation.
     */
    public static class ResultBean {
        /**
         * Status of the current-conditions block, separate from the status of the whole reply.
         */
        private String status;
        private double temperature;
        private String skycon;
        /**
         * A fraction from 0 to 1, so multiply by 100 for a percentage: 0.65 shows as 65%.
         */
        private double humidity;
        /**
         * An int, so it reads 0 when unset, the same as a real AQI of 0.
         */
        private int aqi;
        /**
         * Null until setWind is called; check it before reading direction or speed.
         */
        private WindBean wind;
        /**
         * Null until setPrecipitation is called, and its local part can be null as well, so both
         * levels need checks.
         */
        private PrecipitationBean precipitation;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public double getTemperature() {
            return temperature;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public String getSkycon() {
            return skycon;
        }

        public void setSkycon(String skycon) {
            this.skycon = skycon;
        }

        public double getHumidity() {
            return humidity;
        }

        public void setHumidity(double humidity) {
            this.humidity = humidity;
        }

        public int getAqi() {
            return aqi;
        }

        public void setAqi(int aqi) {
            this.aqi = aqi;
        }

        public WindBean getWind() {
            return wind;
        }

        public void setWind(WindBean wind) {
            this.wind = wind;
        }

        public PrecipitationBean getPrecipitation() {
            return precipitation;
        }

        public void setPrecipitation(PrecipitationBean precipitation) {
            this.precipitation = precipitation;
        }
    }

    /**
     * Wind direction in degrees and speed in km/h.
     */
    public static class WindBean {
        /**
         * Degrees as a double; an unset value reads 0, the same as a real 0-degree reading.
         */
        private double direction;
        private double speed;

        public double getDirection() {
            return direction;
        }

        public void setDirection(double direction) {
            this.direction = direction;
        }

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }
    }

    /**
     * Precipitation at the requested place.
     */
    public static class PrecipitationBean {
        /**
         * The only level under precipitation; it holds the intensity at the requested place.
         */
        private LocalBean local;

        public LocalBean getLocal() {
            return local;
        }

        public void setLocal(LocalBean local) {
            this.local = local;
        }
    }

    /**
     * Local precipitation intensity.
     */
    public static class LocalBean {
        private String status;
        /**
         * A double that reads 0 when unset, the same as no rain.
         */
        private double intensity;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public double getIntensity() {
            return intensity;
        }

        public void setIntensity(double intensity) {
            this.intensity = intensity;
        }
    }
}
