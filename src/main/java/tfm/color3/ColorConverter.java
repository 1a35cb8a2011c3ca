/*
 * Converts colors between RGB and HSL as floats, with hue given as a fraction of a full turn
 * rather than degrees. rgbToHsl finds the largest and smallest channel through the private max and
 * min helpers. hslToRgb rebuilds each channel from shifted hues. Both return a new three-element
 * array.
 */
package tfm.color3;

public class ColorConverter
{
	public static float[] rgbToHsl(float r, float g, float b)
	{
		float[] hsl = new float[3];
		float[] rgb = new float[3];
		rgb[0] = r;
		rgb[1] = g;
		rgb[2] = b;

		float cmax = max(r, g, b);
		float cmin = min(r, g, b);

		// calculate lightness
		hsl[2] = (cmax + cmin) / 2f;

		if ( cmax == cmin ) 
		{
			// For grey color, saturation is 0 and hue is undefined. By convention, it is set to zero.
			hsl[1] = 0f;
			hsl[0] = 0f;
		} 
		else
		{
			// calculate saturation
			if ( hsl[2] < 0.5f ) 
			{
				hsl[1] = (cmax - cmin) / (cmax + cmin);
			} 
			else 
			{
				// At lightness 0.5 or above the divisor is 2 minus the channel sum. For red (1, 0,
				// 0), lightness is 0.5, so saturation is 1/(2-1-0) = 1.
				hsl[1] = (cmax - cmin) / ((2f - cmax) - cmin);
			}

			// calculate hue
			if ( cmax == rgb[0]) 
			{
				// Hue is first measured in sixths of the circle. For r=1, g=0, b=0.5 this gives
				// (0-0.5)/1 = -0.5, which the wrap below turns into 5.5, then 5.5/6 ≈ 0.917.
				hsl[0] = ((rgb[1] - rgb[2]) / (cmax - cmin));
			} 
			else if ( cmax == rgb[1] ) 
			{
				hsl[0] = ((rgb[2] - rgb[0]) / (cmax - cmin)) + 2f;
			} 
			else 
			{
				hsl[0] = ((rgb[0] - rgb[1]) / (cmax - cmin)) + 4f;
			}

			if (hsl[0] < 0) {
			    hsl[0] += 6;
			}
			hsl[0] /= 6;
		}
		
		return hsl;
	}

	public static float[] hslToRgb(float h, float s, float l)
	{
		float[] rgb = new float[3];
		if ( s == 0.0f )
	    {
	        rgb[0] = rgb[1] = rgb[2] = l;
	    }
	    else
	    {
	        float[] temp = new float[3];
	    	float q;
	        if ( l < 0.5 ) {
	            q = l  * ( 1 + s );
	        } else {
	            q = l + s - ( l * s );
	    	}
	        float p = 2 * l - q;
	    	        
	        // Each channel samples the hue shifted by +1/3, 0 and -1/3, wrapped once into [0,1].
	        // For h=0, s=1, l=0.5 this gives q=1, p=0 and the result (1, 0, 0).
	        for ( int i = 0; i < 3; i++ ) {
	            switch ( i ) {
	            case 0: temp[i] = h + 1/3f; break;
	            case 1: temp[i] = h; break;
	            case 2: temp[i] = h - 1/3f; break;
	            }
	            if      ( temp[i] < 0.0 ) temp[i] += 1.0f;
	            else if ( temp[i] > 1.0 ) temp[i] -= 1.0f;
	    	    
	            if ( 6*temp[i] < 1 ) {
	                rgb[i] = p + ( q - p ) * 6* temp[i];
	            } else if ( 2 * temp[i] < 1 ) {
	                rgb[i] = q;
	            } else if ( 3 * temp[i] < 2 ) {
	                rgb[i] = p + ( 2/3f - temp[i] ) * ( q - p ) * 6;
	            } else {
	                rgb[i] = p;
	            }
	        }
	    }
	    
	    // clamp values above 1.
	    for ( int i = 0; i < 3; i++ ) {
	        rgb[i] = Math.min(1.0f, rgb[i]);
	    }
	    
	    return rgb;			
	}

	private static float max(float r, float g, float b)
	{
		float max = g;
		// On a tie b is kept over g, and r is taken only when strictly larger, so equal channels
		// return that shared value.
		if ( !(g > b) )
		{
			max = b;
		}
		return ( r > max ) ? r : max;
	}

	private static float min(float r, float g, float b)
	{
		float min = g;
		if ( !(g < b) )
		{
			min = b;
		}
		return ( r < min ) ? r : min;
	}
}
