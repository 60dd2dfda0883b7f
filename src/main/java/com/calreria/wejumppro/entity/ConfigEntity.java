/*
 * Configuration response with raw position and category lists, tips, and daily recommendation
 * limits. Every List starts empty rather than null. The cache file name is built from the flag
 * key.
 */
package com.calreria.wejumppro.entity;

import com.calreria.wejumppro.component.protocol.request.BaseRespEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置属性
 */
public class ConfigEntity extends BaseRespEx {

    private static final long serialVersionUID = 7174236377583740397L;
    public String setTips = "";
    public List positions = new ArrayList();
    public List job_category = new ArrayList();
    public List job_categorys_sel = new ArrayList();
    public List job_positions_sel = new ArrayList();
    public List tips = new ArrayList();
    public long time;

    // 推荐求职信当日最大次数
    public int maxTimes;
    // 推荐求职信所有语种的总次数
    public int maxCateNums;
    // 推荐求职当日剩余次数
    public int leftTimes;
    // 推荐求职信FAQ
    public String helpUrl;

    

    /**
     * The key is appended directly, so key 5 gives config_5. A null key gives config_null, and
     * every null-key call shares that one file.
     */
    @Override
    protected String getCacheFileName(Object flagKey) {
    	return "config_"+flagKey;
    }
}
