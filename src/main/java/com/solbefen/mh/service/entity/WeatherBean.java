/*
 * Groups three parts of a weather result, current conditions in NowBean, a forecast in
 * ForecastBean and location in BasicBean, each a plain holder of strings reached through getters.
 * Every value, numbers included, is kept as a String, so parsing and null handling fall to
 * callers. The parts are inner classes rather than static nested ones, so each instance is tied to
 * an enclosing WeatherBean and is created through one, as outer.new NowBean().
 */
package com.solbefen.mh.service.entity;

public class WeatherBean {
    /**
     * Any of the three parts may be null when absent; toString prints null for it rather than
     * failing.
     */
    private NowBean now;
    private ForecastBean forecast;
    private BasicBean basic;

    public BasicBean getBasic() {
        return basic;
    }

    public ForecastBean getForecast() {
        return forecast;
    }

    public NowBean getNow() {
        return now;
    }

    public void setBasic(final BasicBean basic) {
        this.basic = basic;
    }

    public void setForecast(final ForecastBean forecast) {
        this.forecast = forecast;
    }

    public void setNow(final NowBean now) {
        this.now = now;
    }

    @Override
    public String toString() {
        return "WeatherBean{"
                + "now=" + now
                + ", forecast=" + forecast
                + ", basic=" + basic
                + '}';
    }

    /**
     * Location part holding a city and a country as given; no lookup or formatting happens here.
     */
    public class BasicBean {
        private String city;
        private String country;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public void setCity(final String city) {
            this.city = city;
        }

        public void setCountry(final String country) {
            this.country = country;
        }

        @Override
        public String toString() {
            // This output is what WeatherBean.toString embeds for basic, so logging the outer bean
            // shows every field of each part.
            return "BasicBean{"
                    + "city='" + city + '\''
                    + ", country='" + country + '\''
                    + '}';
        }
    }

    /**
     * Forecast part: minimum and maximum temperature, cond_text and cond_icon values for both day
     * and night, humidity and wind speed, all kept as text.
     */
    public class ForecastBean {
        /**
         * temp_min and temp_max are strings, so comparing them as text orders "10" before "9";
         * parse them before comparing.
         */
        private String temp_min;
        private String cond_text_night;
        private String cond_icon_day;
        private String cond_text_day;
        private String cond_icon_night;
        /**
         * humidity and wind_speed also exist in NowBean; the two parts keep separate values, so
         * setting one never changes the other.
         */
        private String humidity;
        private String wind_speed;
        private String temp_max;

        public String getCond_icon_day() {
            return cond_icon_day;
        }

        public String getCond_icon_night() {
            return cond_icon_night;
        }

        public String getCond_text_day() {
            return cond_text_day;
        }

        public String getCond_text_night() {
            return cond_text_night;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getTemp_max() {
            return temp_max;
        }

        public String getTemp_min() {
            return temp_min;
        }

        public String getWind_speed() {
            return wind_speed;
        }

        public void setCond_icon_day(final String cond_icon_day) {
            this.cond_icon_day = cond_icon_day;
        }

        public void setCond_icon_night(final String cond_icon_night) {
            this.cond_icon_night = cond_icon_night;
        }

        public void setCond_text_day(final String cond_text_day) {
            this.cond_text_day = cond_text_day;
        }

        public void setCond_text_night(final String cond_text_night) {
            this.cond_text_night = cond_text_night;
        }

        public void setHumidity(final String humidity) {
            this.humidity = humidity;
        }

        public void setTemp_max(final String temp_max) {
            this.temp_max = temp_max;
        }

        public void setTemp_min(final String temp_min) {
            this.temp_min = temp_min;
        }

        public void setWind_speed(final String wind_speed) {
            this.wind_speed = wind_speed;
        }

        @Override
        public String toString() {
            // Lists fields in declaration order, which interleaves temperature, condition and
            // weather fields rather than grouping day and night.
            return "ForecastBean{"
                    + "temp_min='" + temp_min + '\''
                    + ", cond_text_night='" + cond_text_night + '\''
                    + ", cond_icon_day='" + cond_icon_day + '\''
                    + ", cond_text_day='" + cond_text_day + '\''
                    + ", cond_icon_night='" + cond_icon_night + '\''
                    + ", humidity='" + humidity + '\''
                    + ", wind_speed='" + wind_speed + '\''
                    + ", temp_max='" + temp_max + '\''
                    + '}';
        }
    }

    /**
     * Current part: one cond_icon and cond_text pair plus temp, humidity and wind speed, each a
     * string with no unit attached.
     */
    public class NowBean {
        private String cond_icon;
        /**
         * A temperature like "-3" stays text; Integer.parseInt accepts it, but a value with a
         * decimal point such as "21.5" needs Double.parseDouble instead.
         */
        private String temp;
        private String cond_text;
        private String humidity;
        private String wind_speed;

        public String getCond_icon() {
            return cond_icon;
        }

        public String getCond_text() {
            return cond_text;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getTemp() {
            return temp;
        }

        public String getWind_speed() {
            return wind_speed;
        }

        public void setCond_icon(final String cond_icon) {
            this.cond_icon = cond_icon;
        }

        public void setCond_text(final String cond_text) {
            this.cond_text = cond_text;
        }

        public void setHumidity(final String humidity) {
            this.humidity = humidity;
        }

        public void setTemp(final String temp) {
            this.temp = temp;
        }

        public void setWind_speed(final String wind_speed) {
            this.wind_speed = wind_speed;
        }

        @Override
        public String toString() {
            return "NowBean{"
                    + "cond_icon='" + cond_icon + '\''
                    + ", temp='" + temp + '\''
                    + ", cond_text='" + cond_text + '\''
                    + ", humidity='" + humidity + '\''
                    + ", wind_speed='" + wind_speed + '\''
                    + '}';
        }
    }
}
