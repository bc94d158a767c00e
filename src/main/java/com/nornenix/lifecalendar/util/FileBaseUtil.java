/*
 * Prepares and sends file uploads to a storage server in two stages: a fast upload that sends only
 * the file's type, MD5 hash and uid, and a full multipart upload that also carries the file. Each
 * entry point reads the whole file into memory and hashes it with getFileMD5. It then builds the
 * base post map through RequestAPIUtil and adds the three REQUEST_PARAMS keys by position: type,
 * hash, uid. Both request paths sign the map with MD5Util and store the result under "sig" before
 * sending, so the caller's map is changed. Fast-upload replies are parsed into a FileUploadResult,
 * while the full upload reports later through a FileUploadCallBack.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nornenix.lifecalendar.callback.FileUploadCallBack;
import com.nornenix.lifecalendar.model.daylife.FileUploadResult;
import com.nornenix.lifecalendar.model.daylife.ResourceInfo;
import com.nornenix.lifecalendar.model.record.RecordResource;
import com.nornenix.riliframwork.logic.RequestAPIUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/***
 * 文件处理工具类
 */
public class FileBaseUtil{

	//文件上传结果字段 begin
	public final static String RESULT_STATUS = "status";

	//以下三个字段只在status==1时，在结果中才有。
	public final static String RESULT_RESOURCE_ID = "resourceid";
	public final static String RESULT_RESOURCE_URL = "resourceurl";
	public final static String RESULT_RESOURCE_NAME = "resourcename";

	//以下两个字段只在status==-1时，在结果中才有。
	public final static String RESULT_ERROR_CODE = "errorcode";
	public final static String RESULT_ERROR_TEXT = "errortext";

	//文件上传结果字段 end



	//请求Key字段 begin
	public final static String[] REQUEST_PARAMS = {"itype","ikey","uid"};

	//请求Key字段 end

	//异常码
	public static final int ERROR_SIGIN_FAIL = 401;	//校验失败
	public static final int ERROR_FOBIDDEN = 403;
	public static final int ERROR_EXCEPTION = 402;	//异常


	/**
	 * Resource type codes sent as itype; fileUploadInBitmap and
	 * fileUploadInResourceWithSavaDatabase both send the literal 1, the same value as
	 * RESOURCE_TYPE_BITMAP.
	 */
	public static final int RESOURCE_TYPE_OTHER = 0;	//其他
	public static final int RESOURCE_TYPE_BITMAP = 1;	//图片
	public static final int RESOURCE_TYPE_SOUND = 2;	//语音
	public static final int RESOURCE_TYPE_VIDEO = 3;	//视频

	/**
	 * Folder name that getFileStroageDirectory appends to either the external storage root or the
	 * data directory root.
	 */
	public static final String PATH_DOWNLOAD_RESOURCE_BITMAP = "/LifeCalendar";
	//默认得文件上传本地资源类型
	public static final String DEFAULT_RESOURCE_TYPE = "application/octet-stream";

	public static final int ERROR_FAST_UPLOAD_FAIL = 404;
	public static final int ERROR_NO_FILE_UPLOAD = 405;	//未发现上传文件
	public static final int ERROR_FILE_EXCEPTION = 406;	//文件上传时的错误
	public static final int ERROR_STORAGE_EXCEPTION = 407;	//文件上传时存储错误
	public static final int ERROR_UPDATE_INFO_FAIL = 408;

	/***
	 * 上传文件大小限制100M
	 */
	private static final long MAX_FILE_LENGTH = 100l * 1024l * 1024l;	//100M

	/**
	 * Returns the lowercase 32-character hex MD5 of the bytes, or null when the input is null or
	 * the algorithm is unavailable. Each byte is masked with 0xFF so negative bytes map to 0..255.
	 * Values below 16 get a leading zero: byte 0x0A gives "a", padded to "0a", and byte -1 gives
	 * "ff".
	 */
	public static String getFileMD5(byte[] fileBytes){
		String fileMD5 = null;
		if(fileBytes != null){
			try {
				MessageDigest digest = MessageDigest.getInstance("md5");
				digest.update(fileBytes);
				byte[] bytes = digest.digest();
				StringBuilder sb = new StringBuilder();
				String temp = null;
				for(byte b : bytes){
					temp = Integer.toHexString(0xFF & b);
					if (temp.length() < 2) {
						sb.append("0");
					}
					sb.append(temp);
				}//end for
				fileMD5 = sb.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			}
		}
		return fileMD5;
	}

	/***
	 * 获取文件字节数组
	 * @param strFilePath
	 * @return
	 * @throws IOException
	 */
	public static byte[] getFileBytes(String strFilePath) throws IOException{
		// Returns null when the path is null or no file exists there; otherwise allocates one
		// array sized to file.length() cast to int and fills it with a single read call. The 100
		// MB limit is not applied here; only fileUploadInResource checks it, after hashing.
		byte[] fileBytes = null;
		if(strFilePath != null){
			File file = new File(strFilePath);
			if(file.exists()){
				FileInputStream fis = new FileInputStream(file);
				fileBytes = new byte[(int)file.length()];
				fis.read(fileBytes);
				fis.close();
			}
		}
		return fileBytes;
	}

	/**
	 * Same contract as the path overload: a null or missing file gives null.
	 */
	public static byte[] getFileBytes(File file) throws IOException{
		byte[] fileBytes = null;
		if(file != null && file.exists()){
			FileInputStream fis = new FileInputStream(file);
			fileBytes = new byte[(int)file.length()];
			fis.read(fileBytes);
			fis.close();
		}
		return fileBytes;
	}

	/**
	 * Returns null for null or empty content. Otherwise status is read first: status 1 lets
	 * RequestAPIUtil fill the remaining result fields from the JSON. Any other status reads
	 * errorcode and errortext, and JSONObject throws if either key is absent.
	 */
	public static FileUploadResult getFastUploadResult(String content) throws Exception {
		FileUploadResult fileUploadResult = null;
		if(!StringUtil.isNullOrEmpty(content)){
			JSONObject jsonData = new JSONObject(content);

			fileUploadResult = new FileUploadResult();

			fileUploadResult.mStatus = jsonData.getInt(RESULT_STATUS);

			if(fileUploadResult.mStatus == 1){
				//文件快速上传成功
				fileUploadResult = (FileUploadResult) RequestAPIUtil.
						getRequestResultFromJSONObject(fileUploadResult,jsonData);
			}else {
				//文件上传失败
				fileUploadResult.mErrorCode = jsonData.getInt(RESULT_ERROR_CODE);
				fileUploadResult.mErrorText = jsonData.getString(RESULT_ERROR_TEXT);
			}

		}

		return fileUploadResult;
	}

	/***
	 * 返回请求参数列表
	 * @param basePostMap
	 * @param isCreateNew
	 * @param fileParamValues
	 * @return
	 */
	private static Map<String,String> getFastUploadParamsInMap(Map<String, String> basePostMap,
			boolean isCreateNew,String[] fileParamValues) {

		// Returns null unless both inputs are non-null and fileParamValues has exactly three
		// entries, matched to REQUEST_PARAMS by position. With isCreateNew false the caller's map
		// itself is filled and returned; with true a copy is filled, leaving the base map as it
		// was. Example: values {"1", hash, "42"} put itype=1, ikey=hash and uid=42.
		Map<String, String> posMap = null;
		if(basePostMap != null && fileParamValues != null &&
				fileParamValues.length == REQUEST_PARAMS.length){

			if(isCreateNew){
				posMap = new HashMap<>();
				posMap.putAll(basePostMap);
			}else{
				posMap = basePostMap;
			}

			for(int i = 0 ; i < REQUEST_PARAMS.length ; i++){
				posMap.put(REQUEST_PARAMS[i], fileParamValues[i]);
			}
		}

		return posMap;
	}

	/***
	 * 获取本地文件上传结果
	 * @param fileType 文件类型
	 * @param fileAbsolutePath 文件系统路径
	 * @param uid
	 * @return
	 * @throws Exception
	 */
	public static FileUploadResult getFastUploadResultWithUpload(int fileType,String fileAbsolutePath,String uid)
			throws Exception {

		// A missing file gives null bytes and a null hash, so no request is sent and null is
		// returned.
		FileUploadResult fileUploadResult = null;
		String[] postValues = UserUtil.getDefaultVauleArr();
		byte[] fileBytes = getFileBytes(fileAbsolutePath);
		String fileHash = getFileMD5(fileBytes);
		if(!StringUtil.isNullOrEmpty(fileHash)){
			//文件MD5取到
			String[] uploadParamValues = new String[]{fileType + "",fileHash,uid};
			Map<String, String> posMap = RequestAPIUtil.getBasePostParamsInMap(true, postValues,null,null);
			// Passing false fills the map just built instead of copying it.
			posMap = getFastUploadParamsInMap(posMap,false,uploadParamValues);

			fileUploadResult = getFastUploadResultWithUpload(RequestAPIUtil.getFileFastUploadUrl(), posMap);

		}

		return fileUploadResult;
	}

	/***
	 * 上传文件(带资源存储)
	 * @param localFilePath
	 * @param resourceType
	 * @param uid
	 * @param iFileUpload
	 * @throws Exception
	 */
	public static void fileUploadInResourceWithSavaDatabase(String localFilePath,int resourceType,
			long uid, FileUploadCallBack.IFileTransfer iFileUpload, Context context) throws Exception {

		// Tries the fast upload first, with itype fixed to "1" whatever resourceType is. On status
		// 1 the callback gets a RecordResource built from the server's id, url and name plus the
		// local path, resourceType and hash. Any other outcome, including a null result, goes on
		// to the full multipart upload with the same map.
		byte[] bytes = getFileBytes(localFilePath);
		String resourceHash = FileBaseUtil.getFileMD5(bytes);

		String[] postValues = UserUtil.getDefaultVauleArr();
		Map<String,String> posMap = RequestAPIUtil.getBasePostParamsInMap(true, postValues,null,null);

		if(posMap != null){
			posMap.put(REQUEST_PARAMS[0], "1");
			posMap.put(REQUEST_PARAMS[1], resourceHash);
			posMap.put(REQUEST_PARAMS[2], uid + "");

			FileUploadResult fastUploadResult = FileBaseUtil.getFastUploadResultWithUpload(
					RequestAPIUtil.getFileFastUploadUrl(), posMap);

			if(fastUploadResult != null && fastUploadResult.mStatus == 1){
				if(iFileUpload != null){
					RecordResource resource = new RecordResource(fastUploadResult.mResourceID,fastUploadResult.mResourceUrl,
							fastUploadResult.mResourceName,localFilePath,resourceType,resourceHash);

					iFileUpload.onSuccess(fastUploadResult, resource);
				}
			}else{
				fileUploadInResource(posMap, localFilePath, iFileUpload, context);
			}
		}

	}

	/**
	 * Copies path, id, hash, url and type from the RecordResource into a new ResourceInfo; null in
	 * gives null out.
	 */
	public static ResourceInfo getResourceInfoFromRecordResource(
			RecordResource resource) {
		ResourceInfo resourceInfo = null;
		if(resource != null){
			resourceInfo = new ResourceInfo(resource.getResourceLocalPath(),resource.getResourceID(),
					resource.getResourceHash(),resource.getResourceUrl(),resource.getResourceType());
		}
		return resourceInfo;
	}

	/***
	 * 快速上传：对参数签名后请求服务器，返回快速上传结果
	 * @param postUrl
	 * @param basePostMap
	 * @return
	 * @throws Exception
	 */
	public static FileUploadResult getFastUploadResultWithUpload(String postUrl,
		Map<String, String> basePostMap) throws Exception {

		// A null map returns null without any request. The signature is computed over the map
		// before "sig" is added, so sig is not part of its own input, and the caller's map keeps
		// the added "sig" afterwards.
		FileUploadResult fileUploadResult = null;

		if(basePostMap != null){
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			Set<Map.Entry<String, String>> params = basePostMap.entrySet();
			for(Map.Entry<String, String> entry : params){
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
			}
			//本次请求的接口名称
			String strMethod = "POST";
			// Request path that is signed together with the HTTP verb and the parameters.
			String strRequestMethod = "/v1/Storage/FastUpload";

			//计算签名
			String calc_sig = MD5Util.getEncryptionStr(strMethod,strRequestMethod,basePostMap);
			//将签名结果添加到参数中
			basePostMap.put("sig", calc_sig);

			//请求
			String content = RequestAPIUtil.getResponseStrByHttpUtilsPost(postUrl, basePostMap);
			// The raw response is reduced to its JSON part by RequestAPIUtil before parsing; the
			// parser returns null if that leaves an empty string.
			content = RequestAPIUtil.getJsonStrFromResponse(content);

			fileUploadResult = getFastUploadResult(content);
		}

		return fileUploadResult;
	}




	/***
	 * 资源上传
	 * @param localFilePath
	 * @param uid
	 * @param resourceType
	 * @param iFileUpload
	 * @throws Exception
	 */
	public static void fileUploadInResource(String localFilePath,long uid,int resourceType,
			FileUploadCallBack.IFileTransfer iFileUpload, Context context) throws Exception {

		// Skips the fast upload: hashes the file, builds itype, ikey and uid from the given
		// resourceType and uid, then goes straight to the multipart upload. Nothing is sent when
		// no hash is obtained, for example for a missing file.
		String[] postParamValues = UserUtil.getDefaultVauleArr();

		File uploadFile = new File(localFilePath);

		byte[] bytes = getFileBytes(uploadFile);
		String resourceHash = FileBaseUtil.getFileMD5(bytes);

		if(!StringUtil.isNullOrEmpty(resourceHash)){
			String[] uploadParamValues = new String[]{resourceType + "",resourceHash,uid + ""};

			Map<String,String> posMap = RequestAPIUtil.getBasePostParamsInMap(true,postParamValues,null,null);
			posMap = getFastUploadParamsInMap(posMap,false,uploadParamValues);

			//本地资源参数添加完成
			fileUploadInResource(posMap, localFilePath,iFileUpload,context);
		}

	}


	/***
	 * 图片上传
	 * @param localFilePath
	 * @param uid
	 * @param iFileUpload
	 * @throws Exception
	 */
	public static void fileUploadInBitmap(String localFilePath,long uid,
			FileUploadCallBack.IFileTransfer iFileUpload, Context context) throws Exception {

		// Same flow as the resource variant, but itype is fixed to 1, the bitmap code.
		byte[] bytes = getFileBytes(localFilePath);
		String resourceHash = FileBaseUtil.getFileMD5(bytes);

		if(!StringUtil.isNullOrEmpty(resourceHash)){
			String[] postParamValues = UserUtil.getDefaultVauleArr();
			String[] uploadParamValues = new String[]{1 + "",resourceHash,uid + ""};

			Map<String,String> posMap = RequestAPIUtil.getBasePostParamsInMap(true,postParamValues,null,null);
			posMap = getFastUploadParamsInMap(posMap,false,uploadParamValues);

			//本地Bitmap参数添加完成
			fileUploadInResource(posMap, localFilePath,iFileUpload,context);
		}

	}

	/***
	 * 文件真正上传地方
	 * @param posMap
	 * @param localFilePath
	 * @param iFileUpload
	 * @throws Exception
	 */
	public static void fileUploadInResource(Map<String,String> posMap,String localFilePath,
			FileUploadCallBack.IFileTransfer iFileUpload, Context context) throws Exception {
		// Starts the multipart upload asynchronously. It returns without sending when the path is
		// null or empty, the file is missing, or its length is 100 MB (104857600 bytes) or more.
		// The map is signed against the "/v1/Storage/Upload" path, every map entry including sig
		// becomes a body parameter, and the file itself is sent under "idata".
		if(!StringUtil.isNullOrEmpty(localFilePath)){
			//文件上传
			File uploadFile = new File(localFilePath);
			if(uploadFile.exists() && uploadFile.length() < MAX_FILE_LENGTH){
				RequestParams params = new RequestParams();

				if(posMap != null){
					String strMethod = "POST";
					String strRequestMethod = "/v1/Storage/Upload";

					//计算签名
					String calc_sig = MD5Util.getEncryptionStr(strMethod,strRequestMethod,posMap);
					//将签名结果添加到参数中
					posMap.put("sig", calc_sig);

					for(Map.Entry<String, String> entry : posMap.entrySet()){
						params.addBodyParameter(entry.getKey(),entry.getValue());
					}
				}

				params.addBodyParameter("idata", uploadFile);
				HttpUtils httpUtils = new HttpUtils();
				// The record holds only local data at this point: the server id, url and name are
				// null, and type and hash come from the itype and ikey entries. Integer.valueOf
				// throws NumberFormatException if itype is not numeric.
				RecordResource resource = new RecordResource(null,null,null,localFilePath,
						Integer.valueOf(posMap.get(REQUEST_PARAMS[0])),posMap.get(REQUEST_PARAMS[1]));
				// The record is attached before send so the callback already holds it whenever
				// HttpUtils calls back.
				FileUploadCallBack callBack = new FileUploadCallBack(iFileUpload,context);
				callBack.setRecordResource(resource);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						RequestAPIUtil.getFileUploadUrl(), params,callBack);
			}

		}

	}

	//图片资源存放地址
	public static String getFileStroageDirectory() {
		// Returns the LifeCalendar folder under external storage when TUtil reports the SD card
		// usable, otherwise under the system data directory; the folder is not created here.
		String bitmapStroageDirectory = "";

		if(TUtil.IsCanUseSdCard()){
			bitmapStroageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + PATH_DOWNLOAD_RESOURCE_BITMAP;
		}else{
			bitmapStroageDirectory = Environment.getDataDirectory().getAbsolutePath() + PATH_DOWNLOAD_RESOURCE_BITMAP;
		}
		return bitmapStroageDirectory;
	}
}
