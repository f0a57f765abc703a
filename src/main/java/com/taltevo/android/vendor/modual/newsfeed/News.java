/*
 * Holds a news item as plain public fields. The single converter copies only the token, title,
 * publish time, cover, like count and top flag from a brief DTO; every other field stays null
 * until something else fills it. The list converter never returns null: a null list gives an empty
 * one, and null entries are skipped, so the result may be shorter than the input.
 */
package com.taltevo.android.vendor.modual.newsfeed;

import com.taltevo.rest.news.BriefNewsDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * One cached news item, as NewsCache stores and rebuilds it.
 */
public class News {
    public String newsToken;
    public String title;
    public Timestamp publishTime;
    public String author;
    public String sourceDesc;
    public String sourceUrl;
    public String contentUrl;
    public String content;
    public Long likeCount;
    public Long childCount;
    public Long viewCount;
    public String coverUri;
    public String contentAbstract;
    public Byte likeFlag;
    public Byte topFlag;

    public static News fromBriefNewsDTO(BriefNewsDTO dto) {
        News news = new News();
        news.newsToken = dto.getNewsToken();
        news.title = dto.getTitle();
        news.publishTime = dto.getPublishTime();
        news.coverUri = dto.getCoverUri();
        news.likeCount = dto.getLikeCount();
        news.topFlag = dto.getTopFlag();
        return news;
    }

    public static List<News> fromBriefNewsDTO(List<BriefNewsDTO> dtos) {
        List<News> list = new ArrayList<>();
        if (dtos != null) {
            for (BriefNewsDTO dto : dtos) {
                if (dto != null) {
                    list.add(fromBriefNewsDTO(dto));
                }
            }
        }
        return list;
    }
}
