/*
 * Category node with name, codes and a level, plus a raw children List that starts empty rather
 * than null.
 */
package com.calreria.wejumppro.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类目节点信息
 */
public class CategoryNode{
    public String name;
    public String code;
    public String parentCode;
    public int level;
    public List children = new ArrayList();
}
