package com.cydaza.yihu.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/** The service's settings for a city: where it is open, its hospitals and departments, the filters. */
public class Config {

    public static Config parse(String json) {
        return new Gson().fromJson(json, Config.class);
    }

    public ArrayList<Place> open_cities;

    public ArrayList<Place> areas;

    /** Each with the area_id of its area. */
    public ArrayList<Place> hospitals;

    /** Each with the parent_id of its primary department. */
    public ArrayList<Place> departments;

    /** parent_id "0" */
    public ArrayList<Place> primaryDepartments;

    public ArrayList<Place> provinces;

    public ArrayList<WorkerLevel> worker_levels;

    /** Holidays (yyyy-MM-dd): each one in a booking adds twice the daily price. */
    public ArrayList<String> holidays;

    /** A city, area, hospital, department or province. */
    public static class Place implements Serializable {

        private String id;

        private String name;

        private String parent_id;

        private String area_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParentId() {
            return parent_id;
        }

        public String getAreaId() {
            return area_id;
        }
    }

    public static class WorkerLevel {

        private String id;

        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
