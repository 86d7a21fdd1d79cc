/*
 * Defines a type with no fields or methods of its own.
 */
package com.zalvanor.idea.net.bean;

public class CourseBean {
}
