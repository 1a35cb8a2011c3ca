package writer.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.thinkdroid.write.viewer.CanvasPainter;
import com.tf.thinkdroid.write.viewer.PageNode;
import com.tf.thinkdroid.write.viewer.PageSectionLayout;
import com.tf.thinkdroid.write.viewer.ViewHost;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;

public class ThumbnailRenderer {
	private ThumbnailRenderer() {}

	/**
	 * 섬네일을 생성한다.
	 * @param viewHost 이미지를 받기위한 뷰어
	 * @param width 원하는 사이즈
	 * @param height 원하는 사이즈
	 * @return 비트맵
	 */
	public static Bitmap createThumbnail(ViewHost viewHost, int width, int height) {
		
		// Returns null when there is no host, no root page, or no first page. Only page 0 is
		// rendered.
		if(viewHost == null) {
			return null;
		}
		
		Bitmap image = null;
		PageSectionLayout page = viewHost.getRootPage();
		if (page == null) {
			return null;
		}
		PageNode pageNode = (PageNode)page.getChildAt(0);
		if(pageNode == null) {
			return null;
		}
		
		int imgWidth = 0;
		int imgHeight = 0;
		float pageImageWidth = UnitConverter.toPixel(pageNode.getWidth());	// 페이지의 가로 길이
		
		// The requested width only chooses the branch. A taller request scales the page by height
		// divided by the page's pixel width. Otherwise the page's own pixel size is used.
		if (width < height) {
			float ratio = height / pageImageWidth;
			
			imgWidth = (int) UnitConverter.toPixel(pageNode.getWidth() * ratio);
			imgHeight = (int) UnitConverter.toPixel(pageNode.getHeight() * ratio);
		} else {
			imgWidth = (int) UnitConverter.toPixel(pageNode.getWidth());
			imgHeight = (int) UnitConverter.toPixel(pageNode.getHeight());
		}

		// 뷰어로 부터 이미지를 받아와서 Rendering한다
		image = renderPage(viewHost, 0, imgWidth, imgHeight, true);

		return image;
	}

	/**
	 * 이미지를 렌더링 한다.
	 * 
	 * @param viewHost 이미지를 받기위한 뷰어.
	 * @param currentPageIndex 현재 페이지의 인덱스.
	 * @param imgWidth 렌더링 되는 이미지의 가로길이
	 * @param imgHeight 렌더링 되는 이미지의 세로길이
	 * @return 렌더링된 이미지의 비트맵
	 */
	private static Bitmap renderPage(ViewHost viewHost, int currentPageIndex, int imgWidth,
			int imgHeight, boolean forThumb) {
		
		Bitmap selectedCellImage = null;
		if (viewHost != null) {
			PageSectionLayout page = viewHost.getRootPage();
			
			PageNode pageNode = (PageNode) page.getChildAt(currentPageIndex);
			
			// Bitmap.createBitmap throws if either size is 0.
			selectedCellImage = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
			
			Canvas canvas = new Canvas(selectedCellImage);
			
			CanvasPainter cp = CanvasPainter.create(canvas, -4465153, 0, 0, 1f, true, false, false, false);
			
			float nativeImageWidth = UnitConverter.toPixel(pageNode.getWidth());	// 페이지의 가로 길이
			float nativeImageHeight = UnitConverter.toPixel(pageNode.getHeight());	// 페이지의 세로 길이

            if(forThumb) {
				// The axes are scaled independently, so the page fills the bitmap even if its
				// aspect ratio changes.
				float x_scale = imgWidth/nativeImageWidth;
				float y_scale = imgHeight/nativeImageHeight;
					
				canvas.scale(x_scale, y_scale);
            } else {
            	// 페이지 가로길이 > 세로길이 : 가로에 맞추어 줌
				float ratio;
				// A uniform scale fits the longer page side and keeps the aspect ratio.
				if(pageNode.getWidth() >= pageNode.getHeight())	ratio = imgWidth/nativeImageWidth;
				else ratio = imgHeight/nativeImageHeight;
				// 페이지 가로길이 < 세로길이 : 세로에 맞추어 줌
				canvas.scale(ratio, ratio);
            }
			// The clip area is unbounded. The negative page position puts the page origin at the
			// bitmap's top-left corner.
			Rectangle clipArea = new Rectangle(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
			pageNode.draw(cp, clipArea, -pageNode.getPosX(), -pageNode.getPosY());
		}
		
		return selectedCellImage;
	}

}
