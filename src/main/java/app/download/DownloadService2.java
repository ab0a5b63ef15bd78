package app.download;

import okhttp3.ResponseBody;

import o.b0.f_2;
import o.b0.y;
import o.d_2;

public interface DownloadService2 {
    @f_2
    d_2<ResponseBody> fetchFile(@y String url);
}
