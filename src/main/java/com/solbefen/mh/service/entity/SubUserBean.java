package com.solbefen.mh.service.entity;

/**
 * The sub-user that sub-user/create made; callers only check that it is there, so no field is
 * read.
 */
public class SubUserBean {
}
