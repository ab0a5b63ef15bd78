/*
 * Uploads local images and videos to Alibaba Cloud OSS through one client and one bucket name kept
 * in static fields. requestOssToken fetches a token asynchronously; when no client exists yet, it
 * builds one from the token's imgDomain and bucketName. createOssClient attaches a credential
 * provider that fetches a fresh token synchronously through fetchOssToken whenever the SDK asks
 * for one, updating bucketName each time. uploadImages reads both fields for every file, so a
 * client must be created before it runs.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.velterio.commonlibrary.appdataservice.bean.AliOssTokenBean;
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity;

import app.base.UrlConstants;
import app.network.ApiService;
import app.storage.SpCache;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OssUploader {

    /** 阿里云上传图片 */
    public static OSS ossClient;
    /**
     * Written by createOssClient and again by the credential provider on each token refresh, then
     * read by uploadImages for every file.
     */
    public static String bucketName;

    /** 获取凭证 */
    public static AliOssTokenBean getOssToken() throws IOException {
        return fetchOssToken();
    }

    public static String getBucketName() {
        return bucketName;
    }

    public static String setBucketName(String bucketName) {
        OssUploader.bucketName = bucketName;
        return bucketName;
    }

    public static OSS getOssClient() {
        return ossClient;
    }

    public static OSS setOssClient(OSS ossClient) {
        OssUploader.ossClient = ossClient;
        return ossClient;
    }

    /** 创建 ossClient */
    public static OSS createOssClientSimple(String endpoint, String bucketName) {
        return createOssClient(endpoint, bucketName);
    }

    /** 同步获取阿里云凭证 */
    public static AliOssTokenBean fetchOssToken() throws IOException {
        // Runs the request on the calling thread and returns the data of the response body. The
        // userId query comes from the cached user info.
        return ApiService.ApiServiceFactory.Companion.create(UrlConstants.BASE_URL)
                .fetchOssTokenCall(UrlConstants.ALI_OSS_TOKEN + "?userId=" + SpCache.CacheAccessor.getUserInfo().getUserId())
                .execute().body().getData();
    }

    /** 异步获取阿里云凭证，并在需要时创建 ossClient */
    public static void requestOssToken(Observer<BaseEntity<AliOssTokenBean>> observer) {
        ApiService.ApiServiceFactory.Companion.create(UrlConstants.BASE_URL)
                .getAliOssToken(UrlConstants.ALI_OSS_TOKEN)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(baseEntity -> {
                    // Runs on the io thread before the observer sees the item. The client is built
                    // only while ossClient is still null, so later calls reuse the first client.
                    if (ossClient == null) {
                        AliOssTokenBean tokenBean = baseEntity.getData();
                        setOssClient(createOssClientSimple(tokenBean.getImgDomain(),tokenBean.getBucketName()));
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** 创建 ossClient */
    public static OSS createOssClient(String endpoint, String bucketName) {

        //初始化
        OssUploader.bucketName = bucketName;
        OSSFederationCredentialProvider ossFederationCredentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                // On any exception the stack trace is printed and null is handed back to the SDK
                // in place of a token.
                OSSFederationToken ossFederationToken = null;
                try {
                    AliOssTokenBean data = OssUploader.getOssToken();
                    ossFederationToken = new OSSFederationToken(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken(), data.getExpiration());
                    storeImgDomain(data.getImgDomain());
                    setBucketName(data.getBucketName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ossFederationToken;
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // Assigns the static field directly; requestOssToken then stores the same object again
        // through setOssClient.
        ossClient = new OSSClient(Utils.getApp(), endpoint, ossFederationCredentialProvider);
        OSSLog.enableLog();

        return ossClient;
    }

    /**
     * 上传文件到 OSS，图片会先重新压缩
     * @param paths 本地文件路径
     * @return 上传后的对象名
     */
    public static Observable<String> uploadImages(List<String> paths) {

        // Each path is handled in list order on the io thread. The object names are delivered on
        // the main thread, and an exception for any path ends the stream with an error.
        return Observable.fromIterable(paths)
                .map(new io.reactivex.functions.Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
                        // Builds a monthly folder plus the current millis plus the path's own
                        // extension, in its original case. For example, /x/pic.PNG becomes
                        // <yyyyMM>/<millis>.PNG. A path with no dot gets a null extension, so the
                        // toLowerCase call below throws.
                        String imgName = TimeUtils.millis2String(System.currentTimeMillis(), format) + "/" + System.currentTimeMillis() + "." + StoragePaths.getFileExtension(path);
                        //压缩图片
                        PutObjectRequest put;
                        // mp4 and gif files are uploaded from the path as they are. Every other
                        // file is decoded to a Bitmap and re-encoded at quality 100.
                        if(StoragePaths.getFileExtension(path).toLowerCase().equals("mp4")||StoragePaths.getFileExtension(path).toLowerCase().equals("gif")){
                            put = new PutObjectRequest(OssUploader.getBucketName(), imgName, path);
                        }else {
                            Bitmap decodeFile = BitmapFactory.decodeFile(path);
                            ByteArrayOutputStream baos= new ByteArrayOutputStream();
                            // Only jpg and jpeg are re-encoded as JPEG; png and every other
                            // extension become PNG bytes. A .webp file, for example, is uploaded
                            // as PNG data under its .webp name.
                            if(StoragePaths.getFileExtension(path).toLowerCase().equals("jpg")||StoragePaths.getFileExtension(path).toLowerCase().equals("jpeg")){
                                decodeFile.compress(Bitmap.CompressFormat.JPEG, 100 , baos);
                            }else if(StoragePaths.getFileExtension(path).toLowerCase().equals("png")){
                                decodeFile.compress(Bitmap.CompressFormat.PNG, 100 , baos);
                            }else {
                                decodeFile.compress(Bitmap.CompressFormat.PNG, 100 , baos);
                            }
                            byte[] postData = baos.toByteArray();
                            put = new PutObjectRequest(OssUploader.getBucketName(), imgName, postData);
                        }
                        // putObject blocks until the upload finishes, and any exception it throws
                        // ends the stream with an error.
                        OssUploader.getOssClient().putObject(put);// 上传并阻塞当前线程
                        return imgName;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static String storeImgDomain(String imgDomain) {
        return imgDomain;
    }

}
