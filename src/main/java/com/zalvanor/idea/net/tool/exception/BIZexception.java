/*
 * Unchecked business-error exception whose getMessage returns the description given to the
 * constructor, held in its own field.
 */
package com.zalvanor.idea.net.tool.exception;

/**
 * 业务异常类
 */
public class BIZexception extends RuntimeException {
  private String message;

  public BIZexception(String desc) {
    this.message = desc;

  }

  @Override
  public String getMessage() {
    return message;
  }

}
