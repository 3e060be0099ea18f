package com.belvovia.download;

public interface DownloadListener {
}
