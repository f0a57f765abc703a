/*
 * Builds hotline responses in memory and writes each one to the error log as JSON through
 * GsonHelper, so the full shape of the subject and hotline-list replies can be read from the log.
 * Nothing is returned or sent over the network. Each method fills an inner response, wraps it in a
 * rest response with version "1.0" and error code 200, and logs the wrapper.
 */
package com.taltevo.android.modual.hotlines;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.servicehotline.GetHotlineListResponse;
import com.taltevo.rest.servicehotline.GetHotlineListRestResponse;
import com.taltevo.rest.servicehotline.GetHotlineSubjectResponse;
import com.taltevo.rest.servicehotline.GetHotlineSubjectRestResponse;
import com.taltevo.rest.servicehotline.HotlineDTO;
import com.taltevo.rest.servicehotline.HotlineSubject;

import java.util.ArrayList;
import java.util.List;

public class HotlineUtils {

    /**
     * 生成示例热线分类数据，并以JSON输出到日志
     */
    public static void generateHotlineSubject() {
        GetHotlineSubjectRestResponse response = new GetHotlineSubjectRestResponse();
        GetHotlineSubjectResponse subjectResponse = new GetHotlineSubjectResponse();
        // Two subjects are created with the same service type and layout type; they differ only in
        // title.
        List<HotlineSubject> list = new ArrayList<>();
        HotlineSubject subject1 = new HotlineSubject();
        subject1.setTitle("公共热线");
        subject1.setServiceType((byte)1);
        subject1.setLayoutType((byte)0);
        list.add(subject1);

        HotlineSubject subject2 = new HotlineSubject();
        subject2.setTitle("专属客服");
        subject2.setServiceType((byte)1);
        subject2.setLayoutType((byte)0);
        list.add(subject2);

        // The list goes into the inner response, and that inner response becomes the payload of
        // the outer rest response, which is the object serialized below.
        subjectResponse.setSubjects(list);
        response.setVersion("1.0");
        response.setErrorCode(200);
        response.setResponse(subjectResponse);

        ELog.e(HotlineUtils.class.getName(), GsonHelper.toJson(response));
    }

    /**
     * 生成示例热线列表数据，并以JSON输出到日志
     */
    public static void generateHotlines() {

        GetHotlineListRestResponse response = new GetHotlineListRestResponse();
        GetHotlineListResponse hotlineListResponse = new GetHotlineListResponse();
        List<HotlineDTO> hotlines = new ArrayList<>();
        // Ten entries are produced with ids 0 to 9. The loop index is appended to each name and
        // description, so every entry is distinct in the logged JSON, while the avatar and contact
        // are the same for all of them.
        for (int i = 0; i < 10; i++) {
            HotlineDTO hotlineDTO = new HotlineDTO();
            hotlineDTO.setId((long)i);
            hotlineDTO.setAvatar("http://img6.bdstatic.com/img/image/smallpic/duorou1208.jpg");
            hotlineDTO.setName("姓名 " + i);
            hotlineDTO.setContact("13800000000");
            hotlineDTO.setDescription("示例客服热线" + i);
            hotlines.add(hotlineDTO);
        }

        hotlineListResponse.setHotlines(hotlines);
        response.setErrorCode(200);
        response.setVersion("1.0");
        response.setResponse(hotlineListResponse);
        ELog.e(HotlineUtils.class.getName(), GsonHelper.toJson(response));
    }
}
