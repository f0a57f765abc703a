package com.taltevo.rest.ui.organization;

public class ListCommunitiesBySceneCommand {
}
