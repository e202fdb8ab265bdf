package com.app.model;

import java.io.Serializable;

/**
 * 匹配问答的话题
 */
public class Topic implements Serializable {
}
