package com.taltevo.rest.news;

public class BriefNewsDTO {
}
