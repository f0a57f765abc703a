/*
 * Builds a fixed sample approval-form template reply and writes it as JSON to the log. The method
 * fills a GetTemplateByApprovalIdResponse with seven required fields: four single-line text fields
 * bound to user data sources, a multi-line remark, an image field and a file field with upload
 * limits. It then wraps that response in a GetTemplateByApprovalIdRestResponse carrying status
 * values and serializes the whole wrapper with GsonHelper. Nothing is returned and no state is
 * kept between calls.
 */
package com.taltevo.android.vendor.modual.approval;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.general_approval.GeneralFormDataSourceType;
import com.taltevo.rest.general_approval.GeneralFormFieldDTO;
import com.taltevo.rest.general_approval.GeneralFormFieldType;
import com.taltevo.rest.general_approval.GeneralFormFileDTO;
import com.taltevo.rest.general_approval.GetTemplateByApprovalIdResponse;
import com.taltevo.rest.general_approval.GetTemplateByApprovalIdRestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成一份示例审批表单模板响应，并以 JSON 形式输出到日志。
 */

public class ApprovalTest {

    /**
     * Each call builds fresh objects from constants, so repeated calls log the same content.
     */
    public static void generateRestResponse(){
        GetTemplateByApprovalIdResponse response = new GetTemplateByApprovalIdResponse();
        response.setProjectId(1L);
        List<GeneralFormFieldDTO> formFields = new ArrayList<>();

        GeneralFormFieldDTO userName = new GeneralFormFieldDTO();
        userName.setFieldType(GeneralFormFieldType.SINGLE_LINE_TEXT.getCode());
        userName.setFieldName("userName");
        userName.setFieldDisplayName("用户姓名");
        userName.setFieldDesc("请输入姓名！");
        userName.setRequiredFlag((byte)1);
        // A dynamic flag of 1 together with a data source type marks a field that
        // ApprovalUtils.getDynamicFieldContent can fill; USER_NAME maps there to the cached user's
        // nick name.
        userName.setDynamicFlag((byte)1);
        userName.setDataSourceType(GeneralFormDataSourceType.USER_NAME.getCode());
        formFields.add(userName);

        GeneralFormFieldDTO userPhone = new GeneralFormFieldDTO();
        userPhone.setFieldType(GeneralFormFieldType.SINGLE_LINE_TEXT.getCode());
        userPhone.setFieldName("userPhone");
        userPhone.setFieldDisplayName("联系电话");
        userPhone.setFieldDesc("请输入联系电话！");
        userPhone.setRequiredFlag((byte)1);
        userPhone.setDynamicFlag((byte)1);
        // USER_PHONE resolves in getDynamicFieldContent to the first phone in the cached user's
        // list.
        userPhone.setDataSourceType(GeneralFormDataSourceType.USER_PHONE.getCode());
        formFields.add(userPhone);

        GeneralFormFieldDTO userCompany = new GeneralFormFieldDTO();
        userCompany.setFieldType(GeneralFormFieldType.SINGLE_LINE_TEXT.getCode());
        userCompany.setFieldName("userCompany");
        userCompany.setFieldDisplayName("所在企业");
        userCompany.setFieldDesc("请输入所在企业！");
        userCompany.setRequiredFlag((byte)1);
        userCompany.setDynamicFlag((byte)1);
        // USER_COMPANY resolves to the current scene's display text.
        userCompany.setDataSourceType(GeneralFormDataSourceType.USER_COMPANY.getCode());
        formFields.add(userCompany);

        GeneralFormFieldDTO userAddress = new GeneralFormFieldDTO();
        userAddress.setFieldType(GeneralFormFieldType.SINGLE_LINE_TEXT.getCode());
        userAddress.setFieldName("userAddress");
        userAddress.setFieldDisplayName("地址详情");
        userAddress.setFieldDesc("请输入地质详情！");
        userAddress.setRequiredFlag((byte)1);
        userAddress.setDynamicFlag((byte)1);
        // USER_ADDRESS resolves to the cached address, or to the scene entity's address when the
        // cached one is empty.
        userAddress.setDataSourceType(GeneralFormDataSourceType.USER_ADDRESS.getCode());
        formFields.add(userAddress);

        GeneralFormFieldDTO remark = new GeneralFormFieldDTO();
        // The remark, image and file fields set no dynamic flag and no data source type, so
        // nothing is prefilled for them.
        remark.setFieldType(GeneralFormFieldType.MULTI_LINE_TEXT.getCode());
        remark.setFieldName("remark");
        remark.setFieldDisplayName("备注");
        remark.setFieldDesc("请输入备注！");
        remark.setRequiredFlag((byte)1);
        formFields.add(remark);

        GeneralFormFieldDTO images = new GeneralFormFieldDTO();
        images.setFieldType(GeneralFormFieldType.IMAGE.getCode());
        images.setFieldName("images");
        images.setFieldDisplayName("图片");
        images.setFieldDesc("请上传图片！");
        images.setRequiredFlag((byte)1);
        formFields.add(images);

        GeneralFormFieldDTO files = new GeneralFormFieldDTO();
        files.setFieldType(GeneralFormFieldType.FILE.getCode());
        files.setFieldName("files");
        files.setFieldDisplayName("文件");
        files.setFieldDesc("请选择文件！");
        files.setRequiredFlag((byte)1);

        GeneralFormFileDTO generalFormFileDTO = new GeneralFormFileDTO();//附件
        generalFormFileDTO.setLimitCount(5);// 最大文件上传个数
        // 15 * 1024 * 1024 evaluates to 15,728,640, well within int range.
        generalFormFileDTO.setLimitPerSize(15 * 1024 * 1024);
        // The allowed extensions are given as one comma-separated string.
        generalFormFileDTO.setFileExtension("doc,docx,pdf");
        // The limits are stored in fieldExtra as a JSON string, so in the final output they appear
        // as an escaped string value rather than as a nested object.
        files.setFieldExtra(GsonHelper.toJson(generalFormFileDTO));
        formFields.add(files);

        response.setFormFields(formFields);


        GetTemplateByApprovalIdRestResponse templateByApprovalIdRestResponse = new GetTemplateByApprovalIdRestResponse();
        // Every status field carries 200: a number for the error code and the string "200" for
        // scope, description and details.
        templateByApprovalIdRestResponse.setErrorCode(200);
        templateByApprovalIdRestResponse.setErrorScope("200");
        templateByApprovalIdRestResponse.setErrorDescription("200");
        templateByApprovalIdRestResponse.setErrorDetails("200");
        templateByApprovalIdRestResponse.setResponse(response);

        // The log tag is the class's fully qualified name, and a single toJson call serializes the
        // wrapper together with the nested response and its fields.
        ELog.e(2, ApprovalTest.class.getName(), GsonHelper.toJson(templateByApprovalIdRestResponse));
    }

}
